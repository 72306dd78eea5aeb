/*
 * Implements the Google Play billing channel on top of BasePayChannel. It connects a
 * BillingClient, loads SKU details, launches purchases, and finishes them by sending a receipt to
 * the server, by acknowledging, or by consuming. Results go back through the base class's report
 * methods: 0 means success and small negative codes mean failures. Most operations start with
 * getBillingClient, so a client that is missing or disconnected reports -2. Play delivers
 * purchases to onPurchasesUpdated, which reads the shared purchaseRequest and purchaseResult
 * fields. Server replies come back through handleConsume and handleRetry, and queries of existing
 * purchases run synchronously on new threads.
 */
package cn.norvavio.pdf.pay.billing.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.OptionalValue;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayResultInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseParams;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetailsItem;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SubscriptionInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.ConsumeResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.OrderRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.PurchaseReceipt;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.RetryResult;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.pay.sdk.billing.google.channel.base.BasePayChannel;
import cn.norvavio.pdf.pay.log.PayLog;
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the BillingClient's purchase listener in connect, so purchase updates from Play
 * for this client arrive in onPurchasesUpdated.
 */
class GooglePayChannel extends BasePayChannel implements PurchasesUpdatedListener {
    /**
     * Built once in connect and set to null only by release, and only while it is ready; read it
     * through getBillingClient so that a disconnected client is treated as absent.
     */
    private BillingClient billingClient;
    /**
     * Details of the SKU passed to the latest launchBillingFlow; the acknowledge path of
     * handlePurchase reports it next to the purchase, so it reflects the last launched flow.
     */
    private SkuDetails pendingSkuDetails;
    /**
     * Copies each SkuDetails field into the app's ProductInfo and also attaches the full details,
     * converted to a SkuDetailsItem and wrapped in a SubscriptionInfo.
     */
    @NonNull
    private ProductInfo toProductInfo(@NonNull SkuDetails skuDetails){
        ProductInfo productInfo =new ProductInfo();
        productInfo.setSku(skuDetails.getSku());
        productInfo.setType(skuDetails.getType());
        productInfo.setPrice(skuDetails.getPrice());
        productInfo.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
        productInfo.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        productInfo.setOriginalPrice(skuDetails.getOriginalPrice());
        productInfo.setOriginalPriceAmountMicros(skuDetails.getOriginalPriceAmountMicros());
        productInfo.setTitle(skuDetails.getTitle());
        productInfo.setDescription(skuDetails.getDescription());
        productInfo.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
        productInfo.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
        productInfo.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
        productInfo.setIntroductoryPriceAmountMicros(skuDetails.getIntroductoryPriceAmountMicros());
        productInfo.setIntroductoryPricePeriod(skuDetails.getIntroductoryPricePeriod());
        productInfo.setIntroductoryPriceCycles(skuDetails.getIntroductoryPriceCycles());
        productInfo.setIconUrl(skuDetails.getIconUrl());

        productInfo.setBillProductInfo(new SubscriptionInfo(SkuDetailsItem.Companion.fromSkuDetails(skuDetails)));

        return productInfo;
    }

    /**
     * Loads details for a list of SKUs of one Play type and stores them in productInfos before
     * reporting 0. -2 means no ready client, -4 means an empty SKU list or an empty answer, and -1
     * means a non-OK response, with the code and debug text in the message.
     */
    protected void querySkuDetail(final String productType, @Nullable List<String> skus) {
        PayLog.info("querySkuDetail => start");
        final BillingClient billingClient = getBillingClient();
        if (billingClient == null) {
            reportSkuResult(-2, "pay sdk need init google pay connection");
            return;
        }

        // A null or empty list is rejected before any call reaches Play.
        if (skus == null || skus.size() <= 0) {
            reportSkuResult(-4, "skus is null");
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skus).setType(productType);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetailsList) {
                int responseCode = result.getResponseCode();
                // 0 is Play's OK response code; any other code is reported as -1.
                if (responseCode == 0) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        List<ProductInfo> productInfoList=new ArrayList<>();
                        for(SkuDetails skuDetail: skuDetailsList){
                           productInfoList.add(toProductInfo(skuDetail));
                       }
                        // Replaces the previous list as a whole; a failed or empty query leaves
                        // the earlier list in place.
                        productInfos=productInfoList;

                        PayLog.info("querySkuDetail => " + com.alibaba.fastjson.JSON.toJSONString(skuDetailsList));
                        reportSkuResult(0, "success");
                    } else {
                        reportSkuResult(-4, "can't find sku info");
                    }
                } else {
                    String errMsg = String.format(Locale.ENGLISH, "query sku:%d:%s", responseCode, result.getDebugMessage());
                    reportSkuResult(-1, errMsg);
                }
            }
        });
    }

    private void launchBillingFlow(@NonNull final SkuDetails skuDetails, @NonNull final String orderId) {
        if (orderCallback != null) {
            orderCallback.onFinish();
        }
        final BillingClient billingClient = getBillingClient();
        if (billingClient == null) {
            reportResult(-2, "pay sdk need init google pay connection");
            return;
        }
        // An empty orderId reports -4. Outside debug builds it then also throws; debug builds only
        // report.
        if (TextUtils.isEmpty(orderId)) {
            reportResult(-4, "start pay but orderId is null");
            if (!BaseConfig.isDebug) {
                throw new RuntimeException("start pay, but orderId is null");
            }
            return;
        }
        // Remembered before the launch so that a later acknowledge can report these details with
        // the purchase.
        pendingSkuDetails = skuDetails;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).setObfuscatedAccountId(orderId).build();


        BillingResult result = billingClient.launchBillingFlow(activity, params);

        // Only the launch itself is checked here; the outcome of the purchase arrives later in
        // onPurchasesUpdated.
        int responseCode = result.getResponseCode();
        if (responseCode != 0) {
            reportResult(-1, String.format(Locale.ENGLISH, "launch flow error: %d, %s", responseCode, result.getDebugMessage()));
        }
    }

    /**
     * Builds the client once, with this channel as purchase listener and pending purchases
     * enabled, then starts a connection unless the client is already ready. A ready client reports
     * success at once.
     */
    @Override
    protected void connect(final Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(this).enablePendingPurchases().build();
        }

        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult result) {
                    // Any non-OK setup code is reported as -5.
                    if (result.getResponseCode() == 0) {
                        reportInitResult(0, "success");
                    } else {
                        reportInitResult(-5, "not support google pay in this devices");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A later disconnect reports -3 through the same init path. Nothing here
                    // reconnects, so later calls get -2 until connect runs again.
                    reportInitResult(-3, "pay sdk miss google pay connection");
                }
            });
        } else {
            reportInitResult(0, "success");
        }
    }

    /**
     * True only while the client exists and is connected, the same test that getBillingClient
     * applies.
     */
    @Override
    public boolean isAvailable() {
        BillingClient billingClient = getBillingClient();
        return billingClient != null;
    }

    /**
     * Returns null both before connect and after a disconnect, so callers cannot tell the two
     * apart and report -2 for both.
     */
    @Nullable
    private BillingClient getBillingClient() {
        if (billingClient == null || !billingClient.isReady()) {
            return null;
        } else {
            return billingClient;
        }
    }

    /**
     * Finishes one purchase. If a request is present and its product type is not 2, it builds a
     * receipt from the order id, the purchase token, and the amount and currency held in
     * purchaseResult, and sends it to the confirm URL. For type 2, or with no request, it
     * acknowledges the purchase with Play directly. A purchase that is not PURCHASED, such as a
     * pending one, reports -9 with its state number.
     */
    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (purchaseRequest != null && purchaseRequest.getProductType() != 2) {
                String confirmUrl = purchaseRequest.getConfirmUrl();
                String orderId = purchaseRequest.getOrderId();
                String purchaseToken = purchase.getPurchaseToken();
                String amount = purchaseResult.getAmount();
                String currency = purchaseResult.getCurrency();
                PurchaseReceipt purchaseReceipt = new PurchaseReceipt(orderId, purchaseToken, amount, currency);
                // The Play purchase time becomes the result's timestamp before the receipt is
                // sent.
                purchaseResult.setTimeStamp(purchase.getPurchaseTime());
                submitReceipt(confirmUrl, purchaseReceipt);
            } else {
                final BillingClient billingClient = getBillingClient();
                if (billingClient == null) {
                    reportResult(-2, "pay sdk need init google pay connection");
                    return;
                }
                acknowledgePurchase(billingClient, purchase.getPurchaseToken(), new Consumer<BillingResult>() {
                    @Override
                    public void accept(BillingResult result) {
                        int responseCode = result.getResponseCode();
                        String debugMsg = result.getDebugMessage();
                        PayLog.info("onAcknowledgePurchaseResponse => " + responseCode + "," + debugMsg);
                        // Only a successful acknowledge reports 0 and passes the purchase to
                        // BillingReporter; a failure after the retry in acknowledgePurchase
                        // reports -12.
                        if (responseCode == 0) {
                            reportResult(0, "success");
                            BillingReporter.INSTANCE.reportPurchase(pendingSkuDetails, purchase, false);
                        } else {
                            String errMsg = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, debugMsg);
                            reportResult(-12, errMsg);
                        }
                    }
                });
            }
        } else {
            reportResult(-9, "PurchaseState not PURCHASED:" + purchaseState);
        }
    }

    /**
     * Resolves SkuDetails for the request and hands them to launchBillingFlow. When the pay info
     * is a SkuChoice that already carries details, the Play query is skipped; otherwise
     * querySkuDetails fetches the product id first.
     */
    @Override
    protected void startPay(final PurchaseParams payRequest, final PayResultInfo resultInfo) {
        BillingClient billingClient = getBillingClient();
        if (billingClient == null) {
            reportResult(-2, "pay sdk need init google pay connection");
            return;
        }
        SkuChoice choice = (SkuChoice) OptionalValue.of(payRequest).map(PurchaseParams::getPayInfo).get();
        SkuDetails details = null;
        if (choice != null) {
            details = choice.detail.getSkuDetails();
        }
        // The result records the original price in micros as its amount, while the request records
        // the current price. For a discounted SKU the two differ, for example 9990000 against
        // 4990000 micros, that is 9.99 against 4.99.
        Consumer<SkuDetails> callback = new Consumer<SkuDetails>() {
            @Override
            public void accept(SkuDetails skuDetails) {
                resultInfo.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                resultInfo.setCurrency(skuDetails.getPriceCurrencyCode());
                resultInfo.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                payRequest.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
                payRequest.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                launchBillingFlow(skuDetails, payRequest.getOrderId());
            }
        };
        if (details != null){
            callback.accept(details);
        }else {
            int productType = payRequest.getProductType();
            querySkuDetails(payRequest.getProductId(), productType, callback);
        }
    }

    /**
     * Looks up one product id, mapping productType 1 to INAPP and any other value to SUBS. It
     * calls back once for each returned SKU whose id matches case-insensitively. Errors go through
     * reportResult: -2 for no client, -4 for an empty answer, -1 for a non-OK code. A non-empty
     * answer with no match reports nothing.
     */
    private void querySkuDetails(final String productId, int productType, final Consumer<SkuDetails> callback) {
        BillingClient billingClient = getBillingClient();
        if (billingClient == null) {
            reportResult(-2, "pay sdk need init google pay connection");
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        params.setSkusList(skuList).setType(productType == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetailsList) {
                int responseCode = result.getResponseCode();
                if (responseCode == 0) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equalsIgnoreCase(productId)) {
                                callback.accept(skuDetails);
                            }
                        }
                    } else {
                        reportResult(-4, "can't find sku info");
                    }
                } else {
                    String errMsg = String.format(Locale.ENGLISH, "query sku error: %d, %s", responseCode, result.getDebugMessage());
                    reportResult(-1, errMsg);
                }
            }
        });
    }

    /**
     * Play's purchase callback. Without a current purchaseRequest, every update reports -100. With
     * one, OK handles each purchase; code 1 (user canceled) reports -6. Code 7 (item already
     * owned) reports -8 for type 2, -7 for type 1, and nothing for other types. Any other code
     * reports -9.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        String debugMsg = result.getDebugMessage();
        PayLog.info("onPurchasesUpdated => " + responseCode + ", " + debugMsg + ", purchases size= " + (purchases == null ? 0 : purchases.size()));

        if (purchaseRequest != null) {
            if (responseCode == 0) {
                // An OK update with a null or empty list reports nothing.
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        PayLog.info("onPurchasesUpdated => purchase : " + purchase.getOriginalJson());
                        // handlePurchase runs first, and the raw JSON and signature go to
                        // analytics for every purchase, whatever its state.
                        handlePurchase(purchase);
                        String orderData=purchase.getOriginalJson();
                        String signature=purchase.getSignature();
                        AnalyticsReporter.INSTANCE.reportPurchaseData(orderData,signature);
                    }
                }
            } else if (responseCode == 1) {
                reportResult(-6, "user canceled purchase");
            } else if (responseCode == 7) {
                if (purchaseRequest.getProductType() == 2) {
                    reportResult(-8, "user had sub this product");
                } else if (purchaseRequest.getProductType() == 1) {
                    reportResult(-7, "user had purchase this product");
                }
            } else {
                String errMsg = String.format(Locale.ENGLISH, "user purchase failed: %d, %s", responseCode, debugMsg);
                reportResult(-9, errMsg);
            }
        } else {
            PayLog.debug("onPurchasesUpdated => purchaseRequest is null");
            String errormsg = String.format(Locale.ENGLISH, "purchaseRequest is null: %d, %s", responseCode, debugMsg);
            reportResult(-100, errormsg);
        }
    }

    /**
     * Synchronous query of the purchases Play holds, called from the background threads below.
     * null means no ready client or a non-OK response; callers skip that type.
     */
    @Nullable
    private List<Purchase> queryPurchases(String skuType) {
        BillingClient billingClient = getBillingClient();
        if (billingClient == null) {
            return null;
        }
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
        if (result.getBillingResult().getResponseCode() != 0) {
            return null;
        }
        return result.getPurchasesList();
    }

    /**
     * Appends one UnconsumedRecord per purchase of the given Play type, using only its first SKU.
     * With skipAcknowledged set, purchases that are already acknowledged are left out.
     */
    private void collectUnconsumedRecords(final String skuType, final int productType, boolean skipAcknowledged,
                                          @NonNull ArrayList<UnconsumedRecord> recordList) {
        List<Purchase> purchaseList = queryPurchases(skuType);
        if (purchaseList == null) return;
        for (Purchase record: purchaseList) {
            PayLog.info("queryUnconsumedRecords => " + record.getOriginalJson());
            if (skipAcknowledged && record.isAcknowledged()) {
                continue;
            }
            recordList.add(new UnconsumedRecord(
                    record.getSkus().get(0), record.getPurchaseToken(), record.getPurchaseTime(), productType));
        }
    }

    @Override
    protected void queryUnconsumedRecords() {
        PayLog.info("queryUnconsumedRecords => start");
        if (!isAvailable()) {
            reportUnconsumedResult(-2, "pay sdk need init google pay connection", null);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                ArrayList<UnconsumedRecord> recordList = new ArrayList<>();
                collectUnconsumedRecords(BillingClient.SkuType.INAPP, 1, false, recordList);
                collectUnconsumedRecords(BillingClient.SkuType.SUBS, 2, true, recordList);
                if (handler != null) {
                    Message message = new Message();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("historyList", recordList);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    PayLog.info("queryUnconsumedRecords => mHandler is null");
                }
            }
        }.start();
    }

    /**
     * Reprocesses the stored orderRequest. It fetches the SKU to fill orderResult with the
     * original-price amount, the currency, the period and the request's timestamp. It then
     * acknowledges subscriptions (type 2) with Play, or sends other types to the server through
     * submitOrder. Results go through reportProcessResult.
     */
    @Override
    protected void processOrder() {
        final BillingClient billingClient = getBillingClient();
        if (billingClient == null) {
            reportProcessResult(-2, "pay sdk need init google pay connection");
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(orderRequest.getProductId());
        params.setSkusList(skuList).setType(orderRequest.getProductType() == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetailsList) {
                int responseCode = result.getResponseCode();
                if (responseCode == 0) {
                    // A null list reports -4, but an empty list, or one without the product,
                    // reports nothing.
                    if (skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equalsIgnoreCase(orderRequest.getProductId())) {
                                orderResult.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                                orderResult.setCurrency(skuDetails.getPriceCurrencyCode());
                                orderResult.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                orderResult.setTimeStamp(orderRequest.getTimeStamp());

                                if (orderRequest.getProductType() == 2) {
                                    acknowledgePurchase(billingClient, orderRequest.getToken(), new Consumer<BillingResult>() {
                                        @Override
                                        public void accept(BillingResult result) {
                                            int responseCode = result.getResponseCode();
                                            String debugMsg = result.getDebugMessage();
                                            PayLog.info("onAcknowledgePurchaseResponse => " + responseCode + "," + debugMsg);
                                            if (responseCode == 0) {
                                                reportProcessResult(0, "success");
                                            } else {
                                                String errMsg = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, debugMsg);
                                                reportProcessResult(-12, errMsg);
                                            }
                                        }
                                    });
                                } else {
                                    // The server request carries the amount and currency just
                                    // copied into orderResult, so those setters must run before it
                                    // is built.
                                    OrderRequest request = new OrderRequest(orderRequest.getUid(),
                                            orderRequest.getProductId(), payType, orderRequest.getToken(), orderResult.getCurrency(),
                                            orderResult.getAmount(), orderRequest.getProductType());
                                    submitOrder(request);
                                }
                            }
                        }
                    } else {
                        reportProcessResult(-4, "can't find sku info");
                    }
                } else {
                    reportProcessResult(-1, result.getDebugMessage());
                }
            }
        });
    }
    /**
     * Acknowledges one purchase token with Play and passes the final result to callback, which may
     * be null when the caller does not wait for the answer.
     */
    private void acknowledgePurchase(final BillingClient billingClient, final String purchaseToken, @Nullable final Consumer<BillingResult> callback) {
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            // a failed acknowledge is retried once
            private int retryCount = 1;
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                // Resending with this same listener keeps the counter. A first failure drops
                // retryCount from 1 to 0 and resends the same params; a second failure, or any
                // success, goes to callback.
                if (result.getResponseCode() != 0 && retryCount > 0) {
                    retryCount--;
                    billingClient.acknowledgePurchase(params, this);
                } else {
                    if (callback != null) {
                        callback.accept(result);
                    }
                }
            }
        });
    }

    /**
     * Copies a Purchase into PurchaseInfo, keeping only its first SKU and using its original JSON
     * as the receipt.
     */
    private PurchaseInfo toPurchaseInfo(Purchase purchase){
        PurchaseInfo purchaseInfo=new PurchaseInfo();
        purchaseInfo.setOrderId(purchase.getOrderId());
        purchaseInfo.setSku(purchase.getSkus().get(0));
        purchaseInfo.setPurchaseTime(purchase.getPurchaseTime());
        purchaseInfo.setPurchaseToken(purchase.getPurchaseToken());
        purchaseInfo.setPurchaseState(purchase.getPurchaseState());
        purchaseInfo.setDeveloperPayload(purchase.getDeveloperPayload());
        purchaseInfo.setAcknowledged(purchase.isAcknowledged());
        purchaseInfo.setAutoRenewing(purchase.isAutoRenewing());
        purchaseInfo.setReceipt(purchase.getOriginalJson());

        AccountIdentifiers accountIdentifiers=purchase.getAccountIdentifiers();

        if (accountIdentifiers!=null){
            purchaseInfo.setObfuscatedAccountId(accountIdentifiers.getObfuscatedAccountId());
            purchaseInfo.setObfuscatedProfileId(accountIdentifiers.getObfuscatedProfileId());
        }

        return purchaseInfo;
    }

    /**
     * On a new thread, gathers in-app and subscription purchases and acknowledges each one that is
     * unacknowledged or not PURCHASED, without waiting for the answer. It returns all purchases
     * converted, with the state they had before that acknowledge. The callback runs on the
     * background thread, and a missing client yields an empty list.
     */
    @Override
    public void loadPurchases(final Consumer<List<PurchaseInfo>> callback) {
        new Thread(){
            @Override
            public void run() {
                ArrayList<Purchase> res = new ArrayList<>();
                List<Purchase> inAppPurchases = queryPurchases(BillingClient.SkuType.INAPP);
                if (inAppPurchases != null) {
                    res.addAll(inAppPurchases);
                }
                List<Purchase> subsPurchases = queryPurchases(BillingClient.SkuType.SUBS);
                if (subsPurchases != null) {
                    res.addAll(subsPurchases);
                }
                final BillingClient billingClient = getBillingClient();
                ArrayList<PurchaseInfo> result= new ArrayList<>();
                for (Purchase purchase : res) {
                    if (billingClient != null && (!purchase.isAcknowledged() || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)) {
                        acknowledgePurchase(billingClient, purchase.getPurchaseToken(), null);
                    }
                    result.add(toPurchaseInfo(purchase));
                }
                if(callback!=null){
                    callback.accept(result);
                }
            }
        }.start();

    }

    /**
     * Maps productRequest's type 1 to INAPP and any other value to SUBS, then loads its SKU list
     * through querySkuDetail.
     */
    @Override
    protected void loadProductDetails() {
        String productType = productRequest.getProductType() == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
        querySkuDetail(productType,productRequest.getSkuList());
    }

    /**
     * Handles the server's answer for a delivered purchase. Code 0 consumes an in-app purchase
     * (type 1) or acknowledges a subscription (type 2); other product types report nothing. Server
     * code -13 becomes -10, and any other code becomes -11 with the server's message.
     */
    @Override
    protected void handleConsume(ConsumeResult consumeResult) {
        if (consumeResult.getCode() == 0) {
            BillingClient billingClient = getBillingClient();
            if (billingClient == null) {
                reportResult(-2, "pay sdk need init google pay connection");
                return;
            }
            // Reads purchaseRequest's product type, so purchaseRequest must still be set when this
            // runs.
            if (purchaseRequest.getProductType() == 1) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(consumeResult.getToken())
                        .build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                        PayLog.info("onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                        PayLog.info("onConsumeResponse => purchaseToken:" + purchaseToken);
                        if (billingResult.getResponseCode() == 0) {
                            reportResult(0, "success");
                        } else {
                            reportResult(-12, "consume failed");
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
            } else {
                if (purchaseRequest.getProductType() == 2) {
                    // 订阅的不存在消耗的情况，全部都是 acknowledge
                    acknowledgePurchase(billingClient, consumeResult.getToken(), new Consumer<BillingResult>() {
                        @Override
                        public void accept(BillingResult result) {
                            int responseCode = result.getResponseCode();
                            String debugMsg = result.getDebugMessage();
                            PayLog.info("onAcknowledgePurchaseResponse => " + responseCode + "," + debugMsg);
                            if (responseCode == 0) {
                                reportResult(0, "success");
                            } else {
                                String errMsg = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, debugMsg);
                                reportResult(-12, errMsg);
                            }
                        }
                    });
                }
            }
        } else if (consumeResult.getCode() == -13) {
            reportResult(-10, "deliver failed");
        } else {
            reportResult(-11, consumeResult.getMsg());
        }
    }

    /**
     * Same steps as handleConsume for reprocessed orders, but it reads orderRequest instead of
     * purchaseRequest and reports through reportProcessResult. Server code 128 is handled like 0.
     */
    @Override
    protected void handleRetry(RetryResult retryResult) {
        if (retryResult.getCode() == 0 || retryResult.getCode() == 128) {
            BillingClient billingClient = getBillingClient();
            if (billingClient == null) {
                reportProcessResult(-2, "pay sdk need init google pay connection");
                return;
            }
            if (orderRequest.getProductType() == 1) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(retryResult.getToken())
                        .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                        PayLog.info("processRetry onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                        PayLog.info("processRetry onConsumeResponse => purchaseToken:" + purchaseToken);
                        if (billingResult.getResponseCode() == 0) {
                            reportProcessResult(0, "success");
                        } else {
                            reportProcessResult(-12, "consume failed");
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
            } else {
                if (orderRequest.getProductType() == 2) {
                    // 订阅的不存在消耗的情况，全部都是 acknowledge
                    acknowledgePurchase(billingClient, retryResult.getToken(), new Consumer<BillingResult>() {
                        @Override
                        public void accept(BillingResult result) {
                            int responseCode = result.getResponseCode();
                            String debugMsg = result.getDebugMessage();
                            PayLog.info("onAcknowledgePurchaseResponse => " + responseCode + "," + debugMsg);
                            if (responseCode == 0) {
                                reportProcessResult(0, "success");
                            } else {
                                String errMsg = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, debugMsg);
                                reportProcessResult(-12, errMsg);
                            }
                        }
                    });
                }
            }
        } else if (retryResult.getCode() == -13) {
            reportProcessResult(-10, "deliver failed");
        } else {
            reportProcessResult(-11, retryResult.getMsg());
        }
    }

    @Override
    public void release() {
        super.release();
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
