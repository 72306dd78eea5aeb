/*
 * Runs a purchase flow on top of GooglePayDelegate and reports progress to three optional
 * listeners. pay first restores unconsumed purchases and consumes any it finds. Only when none are
 * pending does it create a server order, whose ready callback launches the Play billing flow on
 * the stored activity. The controller is itself the callback for consumption (onProductDetail),
 * order queries (onProductList) and billing results (onOrderResult), and it turns their codes into
 * PayStateListener or ProductQueryCallback calls. payBySkuId takes a separate route that resolves
 * a sku group and queries its orders. release clears the listeners, so later listener-only
 * callbacks return without effect.
 */
package cn.norvavio.pdf.pay.purchase;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.OptionalWrapper;
import cn.norvavio.pdf.pay.billing.callback.PayStateListener;
import cn.norvavio.pdf.pay.billing.callback.ProductQueryCallback;
import cn.norvavio.pdf.pay.google.billing.callback.OrderCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ProductDetailCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ProductListCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ResultCallback;
import cn.norvavio.pdf.pay.google.billing.callback.StateCallback;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayResultInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.membership.SkuDetail;
import cn.norvavio.pdf.pay.membership.SkuInfo.SkuInfoListResponse;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.pay.billing.SubscriptionSku;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.utils.SkuInfoConverter;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PayController implements ProductDetailCallback, ProductListCallback, OrderCallback {
    /**
     * Holds the activity through a soft reference so it can still be garbage-collected. The launch
     * step treats a cleared reference like a finishing activity.
     */
    private SoftReference<Activity> activityRef;
    private GooglePayDelegate billingHelper;
    /**
     * Optional observer that receives onStart and every onRequestReady from pay, on success and on
     * failure alike.
     */
    private StateCallback payCallback;
    /**
     * Holds the choice from the latest pay call. The launch step reads this field rather than the
     * argument, so a second pay before the first request is ready launches with the newer choice.
     */
    private SkuChoice payParams;
    /**
     * Receives the outcome of order queries started by payBySkuId; while it is null those results
     * are dropped.
     */
    private ProductQueryCallback resultListener;
    /**
     * Receives purchase, restore and consumption progress. Every use checks it for null first.
     */
    private PayStateListener stateListener;

    public PayController(boolean debug) {
        // debug is passed through to the delegate to select the billing environment.
        this.billingHelper = new GooglePayDelegate(debug);
    }

    // Uses the cached sku list when present, otherwise loads it from the server first.
    private void checkUnconsumed(final Context context, final String skuId) {
        // A null or empty cached list triggers the network lookup. A lookup failure and an empty
        // response both reach onProductList with code -100 and no tag or list, which
        // resultListener receives as onError.
        final List<SubscriptionSku> skuInfoList = SkuInfoConverter.getSkuInfoList(skuId);
        if (skuInfoList == null || skuInfoList.size() <= 0) {
            MemberUtils.queryGroupSku(skuId, new JsonCallback<SkuInfoListResponse>(new DefaultRequestListener()) {
                @Override
                public void onFailure(cn.norvavio.pdf.share.network.http.call.Call call, Exception error) {
                    super.onFailure(call, error);
                    PayController.this.onProductList(-100, error.getMessage(), null, null);
                }

                @Override
                public void onSuccess(SkuInfoListResponse skuInfoListResponse) {
                    List<SubscriptionSku> buildSkuInfoList = SkuInfoConverter.buildSkuInfoList(skuId, skuInfoListResponse);
                    if (buildSkuInfoList.size() > 0) {
                        PayController.this.consumeSkus(context, skuId, buildSkuInfoList);
                    } else {
                        PayController.this.onProductList(-100, "response data is null", null, null);
                    }
                }

                // Left empty, so errors delivered here are not forwarded to onProductList and
                // resultListener is not told about them.
                @Override
                public void onError(cn.norvavio.pdf.share.network.http.call.Call call, int code) {
                }
            });
        } else {
            consumeSkus(context, skuId, skuInfoList);
        }
    }

    private void consumeSkus(@NonNull Context context, @NonNull String skuId, @NonNull List<SubscriptionSku> list) {
        // Collects every sku id of the group into one SkuRequest of type 2 and sets the incoming
        // skuId as the request's uid. For example, skus a and b under group g give ids [a, b] with
        // uid g. Results come back to this controller's onProductList.
        List<String> arrayList = new ArrayList<>();
        for (SubscriptionSku sku : list) {
            arrayList.add(sku.getSkuId());
        }
        SkuRequest skuRequest = new SkuRequest(2, arrayList);
        skuRequest.setUid(skuId);
        this.billingHelper.consumeWithContext(context, skuRequest, this);
    }

    /**
     * Copies the price, micros, currency, title, description and product info fields one to one,
     * with no value converted.
     */
    private SkuDetail toPayProduct(ProductInfo productInfo) {
        SkuDetail skuDetail = new SkuDetail();
        skuDetail.setSku(productInfo.getSku());
        skuDetail.setDescription(productInfo.getDescription());
        skuDetail.setOriginalPriceAmountMicros(productInfo.getOriginalPriceAmountMicros());
        skuDetail.setPrice(productInfo.getPrice());
        skuDetail.setIntroductoryPrice(productInfo.getIntroductoryPrice());
        skuDetail.setPriceAmountMicros(productInfo.getPriceAmountMicros());
        skuDetail.setPriceCurrencyCode(productInfo.getPriceCurrencyCode());
        skuDetail.setTitle(productInfo.getTitle());
        skuDetail.setBillProductInfo(productInfo.getBillProductInfo());
        skuDetail.setIntroductoryPriceAmountMicros(productInfo.getIntroductoryPriceAmountMicros());
        return skuDetail;
    }

    @NonNull
    private List<SkuDetail> convertProducts(List<ProductInfo> list) {
        // Returns a new empty list for null or empty input, so onProductList never passes null to
        // onSuccess.
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<SkuDetail> arrayList = new ArrayList<>(list.size());
        for (ProductInfo payProduct : list) {
            arrayList.add(toPayProduct(payProduct));
        }
        return arrayList;
    }

    /**
     * Returns silently when there is no delegate, so no listener is told. Otherwise the restore
     * result is routed to onUnconsumedResult together with the flags captured here.
     */
    private void queryUnconsumed(Activity activity, @NonNull final String uid, @Nullable final SkuChoice skuChoice, final boolean restoreOnly, final StateCallback stateCallback) {
        GooglePayDelegate helper = this.billingHelper;
        if (helper == null) {
            return;
        }
        helper.restorePurchasesWithCallback(activity, (code, message, list) -> onUnconsumedResult(uid, restoreOnly, skuChoice, stateCallback, code, message, list));
    }

    /**
     * The connect result's code and message are not examined; checkUnconsumed runs in both cases.
     */
    private void retryUnconsumed(Context context, String skuId, int code, String message) {
        checkUnconsumed(context, skuId);
    }

    // Pending purchases are consumed first; otherwise a restore finishes or a new order is created.
    @SuppressWarnings("unchecked")
    private void onUnconsumedResult(@NonNull String uid, boolean restoreOnly, @Nullable SkuChoice skuChoice, StateCallback stateCallback, int code, String message, List list) {
        // A failed restore ends the flow with the channel's code and message.
        if (code != 0) {
            if (this.stateListener != null) {
                this.stateListener.onPayError(code, message);
            }
        } else if (list == null || list.isEmpty()) {
            // With nothing pending, a restore reports success, a pay with a choice goes on to
            // create the order, and a pay without a choice reports onPayError with code 0.
            if (restoreOnly) {
                if (this.stateListener != null) {
                    this.stateListener.onPaySuccess();
                }
            } else if (skuChoice != null) {
                // Uses the application context. The activity is read only later, from activityRef,
                // when the billing flow is launched.
                this.billingHelper.payWithOrder(AppContextHolder.getContext(), uid, skuChoice, stateCallback);
            } else if (this.stateListener != null) {
                this.stateListener.onPayError(code, message);
            }
        } else {
            // Each record is consumed independently, and each result calls onProductDetail, so
            // stateListener may receive one onPaySuccess or onPayError per record. No new order is
            // created on this path, even during a pay call.
            for (UnconsumedRecord record : (List<UnconsumedRecord>) list) {
                this.billingHelper.consumeRecord(AppContextHolder.getContext(), uid, record, this);
            }
        }
    }

    /**
     * onQueryStart is sent before the restore. The outcome is onPaySuccess when nothing is
     * pending, onPayError on failure, or one consumption result per pending record.
     */
    public void restorePurchases(Activity activity, @NonNull String uid) {
        if (this.stateListener != null) {
            this.stateListener.onQueryStart();
        }
        queryUnconsumed(activity, uid, null, true, null);
    }

    public void setPayCallback(StateCallback stateCallback) {
        this.payCallback = stateCallback;
    }

    public void setResultListener(ProductQueryCallback productQueryCallback) {
        this.resultListener = productQueryCallback;
    }

    public void setStateListener(PayStateListener payStateListener) {
        this.stateListener = payStateListener;
    }

    @Override
    public void onOrderResult(int code, String message, PayResultInfo payResultInfo) {
        if (code == 0) {
            if (this.stateListener != null) {
                this.stateListener.onPaySuccess();
            }
        } else if (this.stateListener != null) {
            this.stateListener.onPayError(code, message);
        }
    }

    @Override
    public void onProductList(int code, String message, String requestTag, List<ProductInfo> list) {
        if (this.resultListener != null) {
            if (code == 0) {
                this.resultListener.onSuccess(code, message, requestTag, convertProducts(list));
            } else {
                this.resultListener.onError(code, message);
            }
        }
    }

    @Override
    public void onFinish() {
        if (this.stateListener != null) {
            this.stateListener.onQueryEnd();
        }
    }

    @Override
    public void onProductDetail(int code, String message, ProductDetail productDetail) {
        if (code == 0) {
            if (this.stateListener != null) {
                this.stateListener.onPaySuccess();
            }
        } else if (this.stateListener != null) {
            this.stateListener.onPayError(code, message);
        }
    }

    public boolean isBillingAvailable(Context context) {
        return this.billingHelper.isPlayServicesAvailable(context);
    }

    /**
     * Forwards the channel's purchase list unchanged to purchasesCallback.onOrdersLoaded. Nothing
     * is delivered if billing never connects.
     */
    public void queryProductDetails(Context context, final cn.norvavio.pdf.pay.billing.callback.OrderCallback purchasesCallback) {
        this.billingHelper.queryProductDetails(context, new androidx.core.util.Consumer<List<PurchaseInfo>>() {
            @Override
            public void accept(List<PurchaseInfo> list) {
                purchasesCallback.onOrdersLoaded(list);
            }
        });
    }

    /**
     * When disconnected, it connects first and continues in retryUnconsumed; when connected, it
     * goes straight to checkUnconsumed. Either way the results arrive through onProductList.
     */
    public void payBySkuId(Context context, String skuId) {
        if (!this.billingHelper.isConnected().booleanValue()) {
            this.billingHelper.connectBilling(context, (code, message) -> retryUnconsumed(context, skuId, code, message));
        } else {
            checkUnconsumed(context, skuId);
        }
    }

    public GooglePayDelegate getBillingHelper() {
        return this.billingHelper;
    }

    public void connectBilling(Context context, ResultCallback resultCallback) {
        GooglePayDelegate googlePayDelegate = this.billingHelper;
        if (googlePayDelegate != null) {
            googlePayDelegate.connectBilling(context, resultCallback);
        }
    }

    /**
     * Events run in this order: onPurchaseStart, a restore of unconsumed purchases, then, if none
     * are pending, order creation, whose StateCallback below launches billing.
     */
    public void pay(Activity activity, @NonNull final String uid, SkuChoice skuChoice) {
        this.activityRef = new SoftReference<>(activity);
        this.payParams = skuChoice;
        if (this.stateListener != null) {
            this.stateListener.onPurchaseStart();
        }
        queryUnconsumed(activity, uid, skuChoice, false, new StateCallback() {
            @Override
            public void onRequestReady(ProductRequest productRequest) {
                int fallbackCode = -100;
                // A null request or a non-zero code counts as an order failure. payCallback still
                // receives the request, and stateListener gets its code and message, or -100 and
                // "unknown" when the request is null. For example, a request with code 3 gives
                // onPayError(3, its message).
                if (productRequest == null || productRequest.getCode() != 0) {
                    if (PayController.this.payCallback != null) {
                        PayController.this.payCallback.onRequestReady(productRequest);
                    }
                    if (PayController.this.stateListener != null) {
                        PayStateListener listener = PayController.this.stateListener;
                        if (productRequest != null) {
                            fallbackCode = productRequest.getCode();
                        }
                        listener.onPayError(fallbackCode, productRequest != null ? productRequest.getMessage() : "unknown");
                    }
                } else {
                    if (PayController.this.payCallback != null) {
                        PayController.this.payCallback.onRequestReady(productRequest);
                    }
                    // Reads the activity back from the soft reference. A collected reference or a
                    // finishing activity stops the flow with onPayError(-100, "activity is
                    // finish").
                    Activity currentActivity = (Activity) OptionalWrapper.wrap(PayController.this.activityRef).map(SoftReference::get).get();
                    if (currentActivity == null || currentActivity.isFinishing()) {
                        if (PayController.this.stateListener != null) {
                            PayController.this.stateListener.onPayError(-100, "activity is finish");
                        }
                        return;
                    }
                    // Passes this controller as the OrderCallback, so the final outcome lands in
                    // onOrderResult.
                    PayController.this.billingHelper.launchPurchase(currentActivity, productRequest, uid, PayController.this.payParams, PayController.this);
                }
            }

            @Override
            public void onStart() {
                if (PayController.this.payCallback != null) {
                    PayController.this.payCallback.onStart();
                }
            }
        });
    }

    /**
     * The listeners are cleared before the delegate disconnects, so callbacks still in flight find
     * them null and report nothing.
     */
    public void release() {
        setStateListener(null);
        setResultListener(null);
        setPayCallback(null);
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
        GooglePayDelegate googlePayDelegate = this.billingHelper;
        if (googlePayDelegate != null) {
            googlePayDelegate.release();
        }
    }
}
