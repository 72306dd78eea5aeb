/*
 * Wraps one billing channel obtained from PayManager and puts most Play billing calls behind a
 * connection check. The constructor configures PayManager from PayConfig, creates the "GP" channel
 * and applies the stored region as the server URL. Most public operations hand a Runnable to
 * ensureConnected, which runs the task at once when connected or after a successful connect. The
 * private helpers then build PayOrder, PurchaseParams, ConsumeRequest or SkuRequest objects from a
 * SkuChoice and call the channel. PayController drives the order of steps: restore unconsumed
 * purchases, consume them or create an order, then launch the billing flow.
 */
package cn.norvavio.pdf.pay.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.billing.callback.PayConfig;
import cn.norvavio.pdf.pay.billing.constant.PayConstants;
import cn.norvavio.pdf.pay.google.billing.callback.OrderCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ProductDetailCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ProductListCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ResultCallback;
import cn.norvavio.pdf.pay.google.billing.callback.StateCallback;
import cn.norvavio.pdf.pay.google.billing.callback.UnconsumedRecordsCallback;
import cn.norvavio.pdf.pay.billing.report.PayManager;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseParams;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.SkuItem;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.SubscriptionInfo;
import cn.norvavio.pdf.pay.membership.ReportInfo;
import cn.norvavio.pdf.pay.sdk.billing.google.channel.base.BasePayChannel;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.thirdparty.kochava.KochavaTracker;

import java.util.ArrayList;
import java.util.List;

public class GooglePayDelegate {
    /**
     * Assigned once in the constructor. ensureConnected and release tolerate null here, while
     * connectBilling, isConnected and the private helpers require it to be non-null.
     */
    private BasePayChannel channel;

    /**
     * debug only switches the environment string between "debug" and "release". The app id and
     * ckey come from PayConfig, so they depend on which app variant DeviceUtil detects.
     */
    GooglePayDelegate(boolean debug) {
        PayManager.getInstance().init(new PayRequest.Builder().setAppId(PayConfig.getInstance().getAppId()).setCkey(PayConfig.getInstance().getCkey()).setEnvironment(debug ? "debug" : "release").setPayType(PayConstants.GOOGLE_PAY_TYPE).build());
        this.channel = PayManager.getInstance().createPayChannel("GP");
        applyUserToken();
    }

    private void queryPurchase(SkuChoice skuChoice, ProductListCallback productListCallback) {
        // Builds a SkuRequest from the choice's count and skuId and asks the channel to query
        // orders; the results arrive on productListCallback.
        this.channel.queryOrder(new SkuRequest(skuChoice.count, skuChoice.skuId), productListCallback);
    }

    /**
     * Sets the stored region as PayManager's server URL. A null or empty region (TextUtils.isEmpty
     * covers both) leaves the current URL unchanged.
     */
    private void applyUserToken() {
        String wpsRegion = AccountPrefs.getInstance().getWpsRegion();
        if (!TextUtils.isEmpty(wpsRegion)) {
            PayManager.getInstance().setServerUrl(wpsRegion);
        }
    }

    // Runs the task once billing is connected; nothing happens without Play services.
    private void ensureConnected(Context context, final Runnable runnable) {
        // When the channel is already connected, the task runs synchronously on the caller's
        // thread. Otherwise it runs later on the main thread through MainHandler, and only if
        // connect reports code 0. A failed connect drops the task, so none of the callbacks
        // captured in it are invoked from here.
        BasePayChannel basePayChannel = this.channel;
        if (basePayChannel != null && isPlayServicesAvailable(context)) {
            if (!basePayChannel.isConnected()) {
                this.channel.connect(context, new ResultCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        if (code == 0) {
                            MainHandler.getInstance().post(runnable);
                        }
                    }
                });
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Assembles the server order. The sku name, the description (as the one-time VIP id), an empty
     * AppsFlyer id and the Kochava device id go into ReportInfo, which is serialised to JSON. The
     * SubscriptionInfo passed as a fastjson string carries the package name, the count as text and
     * the sku name. For example, a choice with count 2 and skuName "monthly" gives sub_type "2"
     * and sub_name "monthly".
     */
    private PayOrder buildOrder(String uid, SkuChoice skuChoice) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setThirdSkuName(skuChoice.skuName);
        reportInfo.setOneTimePayVipId(skuChoice.description);
        reportInfo.setAppsFlyerId("");
        reportInfo.setKochavaDeviceId(KochavaTracker.fetchDeviceId());
        List<SkuItem> skuItems = new ArrayList<>();
        // Builds a single-entry item list. The SkuItem arguments fill id 0, type = choice count,
        // name = choice skuId and count 1.
        skuItems.add(new SkuItem(0, skuChoice.count, skuChoice.skuId, 1));
        return new PayOrder(uid, PayConfig.getInstance().getAppId(), AppContextHolder.getContext().getPackageName(), DensityUtil.getAppVersion(AppContextHolder.getContext()), "ANDROID_GOOGLE_PAY", "ANDROID", JsonUtil.getInstance().toJson(reportInfo), AccountPrefs.getInstance().getWpsRegion(), skuItems, new SubscriptionInfo(AppContextHolder.getContext().getPackageName(), String.valueOf(skuChoice.count), skuChoice.skuName).toString());
    }

    private PurchaseParams buildPurchaseParams(ProductRequest productRequest, String uid, SkuChoice skuChoice) {
        // Takes the href of the first link in the server response, so the ProductRequest must
        // carry at least one link; a null or empty list throws here. The order id comes from the
        // same response, and the SkuChoice is attached as pay info.
        PurchaseParams purchaseParams = new PurchaseParams(skuChoice.count, skuChoice.skuId, productRequest.getLinks().get(0).getHref(), productRequest.getOrderId(), uid, AccountPrefs.getInstance().getWpsRegion());
        purchaseParams.setPayInfo(skuChoice);
        return purchaseParams;
    }

    private ConsumeRequest buildConsumeRequest(String uid, UnconsumedRecord unconsumedRecord) {
        // Copies the product id, type, token and purchase time from the unconsumed record and adds
        // the caller's uid.
        return new ConsumeRequest(uid, unconsumedRecord.getProductId(), unconsumedRecord.getProductType(), unconsumedRecord.getToken(), unconsumedRecord.getPurchaseTime());
    }

    private void purchaseProduct(SkuChoice skuChoice, ProductListCallback productListCallback) {
        // Only queries orders for the choice through queryPurchase; no billing flow is launched on
        // this path.
        queryPurchase(skuChoice, productListCallback);
    }

    private void consumeOrder(SkuRequest skuRequest, ProductListCallback productListCallback) {
        // Issues a queryOrder with the caller's SkuRequest. PayController.consumeSkus uses it with
        // request type 2, and results reach productListCallback.
        this.channel.queryOrder(skuRequest, productListCallback);
    }

    private void consumeUnconsumed(String uid, UnconsumedRecord unconsumedRecord, ProductDetailCallback productDetailCallback) {
        this.channel.consumeUnconsumed(buildConsumeRequest(uid, unconsumedRecord), productDetailCallback);
    }

    private void startBillingFlow(Activity activity, ProductRequest productRequest, String uid, SkuChoice skuChoice, OrderCallback orderCallback) {
        this.channel.launchBillingFlow(activity, buildPurchaseParams(productRequest, uid, skuChoice), orderCallback);
    }

    /**
     * Consumes one unconsumed record once connected; the outcome arrives on productDetailCallback.
     */
    public void consumeRecord(Context context, final String uid, final UnconsumedRecord unconsumedRecord, final ProductDetailCallback productDetailCallback) {
        ensureConnected(context, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.consumeUnconsumed(uid, unconsumedRecord, productDetailCallback);
            }
        });
    }

    public void consumeWithContext(Context context, final SkuRequest skuRequest, final ProductListCallback productListCallback) {
        ensureConnected(context, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.consumeOrder(skuRequest, productListCallback);
            }
        });
    }

    /**
     * Connects directly, without the Play services check that ensureConnected makes, so
     * resultCallback receives the channel's own result code.
     */
    void connectBilling(Context context, ResultCallback resultCallback) {
        this.channel.connect(context, resultCallback);
    }

    public Boolean isConnected() {
        return this.channel.isConnected();
    }

    public boolean isPlayServicesAvailable(Context context) {
        // 0 equals ConnectionResult.SUCCESS, so any other status, such as missing, outdated or
        // disabled services, counts as unavailable.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public void launchPurchase(final Activity activity, final ProductRequest productRequest, final String uid, final SkuChoice skuChoice, final OrderCallback orderCallback) {
        // The activity serves both as the Context for connecting and as the host on which the
        // billing flow is started.
        ensureConnected(activity, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.startBillingFlow(activity, productRequest, uid, skuChoice, orderCallback);
            }
        });
    }

    public void payWithOrder(Context context, final String uid, final SkuChoice skuChoice, final StateCallback stateCallback) {
        // Creates the server order for the choice. Its response reaches stateCallback, which in
        // PayController's pay flow goes on to launch the purchase.
        ensureConnected(context, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.createOrder(uid, skuChoice, stateCallback);
            }
        });
    }

    public void purchase(Context context, final SkuChoice skuChoice, final ProductListCallback productListCallback) {
        ensureConnected(context, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.purchaseProduct(skuChoice, productListCallback);
            }
        });
    }

    public void queryProductDetails(Context context, final androidx.core.util.Consumer<List<PurchaseInfo>> consumer) {
        ensureConnected(context, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.queryProductList(consumer);
            }
        });
    }

    /**
     * Disconnects the channel but keeps the reference, so later calls still reach the same channel
     * object.
     */
    public void release() {
        BasePayChannel basePayChannel = this.channel;
        if (basePayChannel != null) {
            basePayChannel.disconnect();
        }
    }

    /**
     * Lists the purchases that the channel reports as not yet consumed. PayController runs this
     * before every pay and every restore.
     */
    public void restorePurchasesWithCallback(Context context, final UnconsumedRecordsCallback unconsumedRecordsCallback) {
        ensureConnected(context, new Runnable() {
            @Override
            public void run() {
                GooglePayDelegate.this.restorePurchases(unconsumedRecordsCallback);
            }
        });
    }

    private void createOrder(String uid, SkuChoice skuChoice, StateCallback stateCallback) {
        this.channel.createOrder(buildOrder(uid, skuChoice), stateCallback);
    }

    private void queryProductList(androidx.core.util.Consumer<List<PurchaseInfo>> consumer) {
        this.channel.queryProductList(consumer);
    }

    private void restorePurchases(UnconsumedRecordsCallback unconsumedRecordsCallback) {
        this.channel.restorePurchases(unconsumedRecordsCallback);
    }
}
