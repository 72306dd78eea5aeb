/*
 * Runs price queries against one BillingClient one at a time. enqueue adds a request and calls
 * next, which starts work only when no request is in flight, connecting the client first if it is
 * not ready. measure asks Play for the SKU and its discount SKU in a single query. done chooses
 * the answer on the main thread, then clears the busy flag and calls next for the following
 * request. measuring stays true from poll until done runs, so at most one request is in flight.
 */
package cn.norvavio.pdf.pay.view.common.font;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductInfo;
import cn.norvavio.pdf.pay.membership.SkuInfo;
import cn.norvavio.pdf.pay.membership.billing.SkuDiscount;
import cn.norvavio.pdf.share.util.MainHandler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks Google Play for the prices of the font page's SKUs, one SKU at a time, in the order they
 * are queued. A SKU with a discount SKU is answered with the discount when Play knows both, else
 * with its own price; a SKU that Play cannot price is answered with onError. Product type 1 is an
 * in-app product, any other a subscription. Callbacks run on the main thread.
 */
public class SkuMeasureQueue {
    /**
     * The purchases listener is empty because this client only queries prices. The Billing Library
     * builder requires enablePendingPurchases before build.
     */
    private final BillingClient billingClient;
    private final ArrayDeque<Request> queue = new ArrayDeque<>();
    private boolean measuring;

    public SkuMeasureQueue(Context context) {
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener((result, purchases) -> {
                }).enablePendingPurchases().build();
    }

    public void enqueue(SkuInfo skuInfo, SkuCallback callback, int productType) {
        queue.add(new Request(skuInfo, callback, productType));
        next();
    }

    private void next() {
        if (measuring || queue.isEmpty()) {
            return;
        }
        // Set before the async work, so an enqueue made meanwhile only adds to the queue.
        measuring = true;
        Request request = queue.poll();
        // A ready client skips reconnecting; otherwise the connection result decides what happens
        // to this request.
        if (billingClient.isReady()) {
            measure(request);
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    measure(request);
                } else {
                    // A failed setup sends onError through done, which also moves on to the next
                    // request.
                    done(request, null, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void measure(Request request) {
        SkuInfo skuInfo = request.skuInfo;
        List<String> skus = new ArrayList<>();
        skus.add(skuInfo.skuId);
        // Without a discount SKU only the SKU itself is queried, so only the own-price or error
        // branch of done can follow.
        if (!TextUtils.isEmpty(skuInfo.discountSkuId)) {
            skus.add(skuInfo.discountSkuId);
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus)
                .setType(request.productType == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            SkuDetails own = null;
            SkuDetails discount = null;
            // A failed query or a null list leaves both details null, which leads to onError.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (SkuDetails details : list) {
                    if (details.getSku().equals(skuInfo.skuId)) {
                        own = details;
                    } else if (details.getSku().equals(skuInfo.discountSkuId)) {
                        discount = details;
                    }
                }
            }
            done(request, own, discount);
        });
    }

    private void done(Request request, SkuDetails own, SkuDetails discount) {
        MainHandler.getInstance().runOnUiThread(() -> {
            // The discount branch needs both prices and a positive own price, which keeps the
            // division from being by zero. Example: own 9,990,000 micros, discount 4,990,000 gives
            // 100 - 49.95 = 50.05, which rounds to 50.
            if (own != null && discount != null && own.getPriceAmountMicros() > 0) {
                int percent = Math.round(100f - 100f * discount.getPriceAmountMicros() / own.getPriceAmountMicros());
                request.callback.onDiscountLoaded(new SkuDiscount(discount.getPrice(), percent), request.skuInfo);
            } else if (own != null) {
                request.callback.onPriceLoaded(toProductInfo(own), request.skuInfo);
            } else {
                request.callback.onError();
            }
            // Cleared only after the callback has run, so a callback that enqueues just queues
            // behind; next then starts the following request.
            measuring = false;
            next();
        });
    }

    /**
     * Copies only the SKU, price and original price; the other fields of ProductInfo keep their
     * defaults.
     */
    private static ProductInfo toProductInfo(SkuDetails details) {
        ProductInfo info = new ProductInfo();
        info.setSku(details.getSku());
        info.setPrice(details.getPrice());
        info.setOriginalPrice(details.getOriginalPrice());
        return info;
    }

    private static class Request {
        final SkuInfo skuInfo;
        final SkuCallback callback;
        final int productType;

        Request(SkuInfo skuInfo, SkuCallback callback, int productType) {
            this.skuInfo = skuInfo;
            this.callback = callback;
            this.productType = productType;
        }
    }

    public interface SkuCallback {
        void onPriceLoaded(ProductInfo info, SkuInfo skuInfo);

        void onDiscountLoaded(SkuDiscount discount, SkuInfo skuInfo);

        void onError();
    }
}
