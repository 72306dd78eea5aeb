/*
 * Links a store's billing client to the pay server. Each public entry point stores the request and
 * callback for one kind of operation, then calls an abstract hook that a subclass implements. The
 * subclass reports back through the report methods, which read those stored fields and pass the
 * outcome to the current callback. Server calls go through post, which runs on a new thread and
 * delivers its answer through the main-looper handler, so handleConsume, handleRetry and the
 * createOrder callback run on the main thread. release clears the callbacks and pending messages,
 * after which the report methods find no callback and drop what they are given.
 */
package cn.norvavio.pdf.pay.sdk.billing.google.channel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import cn.norvavio.pdf.pay.billing.constant.PayConstants;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayResultInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseParams;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.ConsumeResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.OrderRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.PurchaseReceipt;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.RetryResult;
import cn.norvavio.pdf.pay.google.billing.callback.OrderCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ProductDetailCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ProductListCallback;
import cn.norvavio.pdf.pay.google.billing.callback.ResultCallback;
import cn.norvavio.pdf.pay.google.billing.callback.StateCallback;
import cn.norvavio.pdf.pay.google.billing.callback.UnconsumedRecordsCallback;
import cn.norvavio.pdf.pay.log.PayLog;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The pay SDK's channel: keeps the state of one connection, one product query, one purchase and
 * one order delivery, talks to the pay server (orders, receipts, redelivery) and hands each
 * outcome to the caller's callback on the main thread. A store channel fills in the hooks.
 */
public abstract class BasePayChannel {
    /**
     * Per-operation state: each launch or query overwrites its matching fields. A second call of
     * the same kind, made before the first has reported, replaces the first one's callback and
     * request.
     */
    protected Activity activity;
    protected OrderCallback orderCallback;
    protected PurchaseParams purchaseRequest;
    protected PayResultInfo purchaseResult;
    protected SkuRequest productRequest;
    protected List<ProductInfo> productInfos;
    protected ConsumeRequest orderRequest;
    protected PayResultInfo orderResult;
    protected String payType = "GP";
    /** Receives what=3 with the "historyList" records of queryUnconsumedRecords. */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Messages with other codes are ignored; returning true marks every message as handled.
        if (msg.what == 3) {
            // getParcelableArrayList gives null when the bundle lacks the key, and that null is
            // passed on unchanged.
            List<UnconsumedRecord> list = msg.getData().getParcelableArrayList("historyList");
            reportUnconsumedResult(0, "success", list);
        }
        return true;
    });

    /**
     * Set only by reportInitResult from the init code, and cleared by release.
     */
    private boolean connected;
    private ResultCallback connectCallback;
    private ProductListCallback productListCallback;
    private ProductDetailCallback productDetailCallback;
    private UnconsumedRecordsCallback unconsumedRecordsCallback;

    protected abstract void connect(Context context);

    public abstract boolean isAvailable();

    protected abstract void startPay(PurchaseParams payRequest, PayResultInfo resultInfo);

    public abstract void loadPurchases(Consumer<List<PurchaseInfo>> callback);

    protected abstract void loadProductDetails();

    protected abstract void handleConsume(ConsumeResult consumeResult);

    protected abstract void handleRetry(RetryResult retryResult);

    protected abstract void processOrder();

    protected abstract void queryUnconsumedRecords();

    /**
     * Both must hold: the last init reported code 0, and the subclass still reports its client as
     * available.
     */
    public boolean isConnected() {
        return connected && isAvailable();
    }

    /**
     * The callback is stored before the hook runs, so a subclass that reports during connect still
     * reaches it.
     */
    public void connect(Context context, ResultCallback callback) {
        connectCallback = callback;
        connect(context);
    }

    /**
     * reportSkuResult later tags its answer with this request's uid and reads productInfos, which
     * the subclass fills.
     */
    public void queryOrder(SkuRequest request, ProductListCallback callback) {
        productRequest = request;
        productListCallback = callback;
        loadProductDetails();
    }

    /**
     * A fresh PayResultInfo replaces any earlier one. reportProcessResult builds its ProductDetail
     * from this request's product id and token.
     */
    public void consumeUnconsumed(ConsumeRequest request, ProductDetailCallback callback) {
        orderRequest = request;
        orderResult = new PayResultInfo();
        productDetailCallback = callback;
        processOrder();
    }

    /**
     * The activity is kept for the subclass's purchase flow and cleared by release. reportResult
     * hands over purchaseResult, the same object that startPay receives, so whatever startPay
     * fills in reaches the callback.
     */
    public void launchBillingFlow(Activity activity, PurchaseParams params, OrderCallback callback) {
        this.activity = activity;
        purchaseRequest = params;
        purchaseResult = new PayResultInfo();
        orderCallback = callback;
        startPay(params, purchaseResult);
    }

    public void queryProductList(Consumer<List<PurchaseInfo>> consumer) {
        loadPurchases(consumer);
    }

    /**
     * The records arrive either from the subclass calling reportUnconsumedResult or through a
     * what=3 message to handler.
     */
    public void restorePurchases(UnconsumedRecordsCallback callback) {
        unconsumedRecordsCallback = callback;
        queryUnconsumedRecords();
    }

    /**
     * Asks the pay server to open an order; the answer (null when the server can't be reached)
     * reaches onRequestReady on the main thread.
     */
    public void createOrder(PayOrder order, StateCallback callback) {
        // onStart runs on the calling thread before the request is sent; onRequestReady runs later
        // on the main thread.
        if (callback != null) {
            callback.onStart();
        }
        post(PayConstants.getCreateOrderUrl(), JSON.toJSONString(order), result -> {
            // A failed or non-2xx post gives null, which is passed on as a null request.
            ProductRequest request = result == null ? null : JSON.parseObject(result, ProductRequest.class);
            if (callback != null) {
                callback.onRequestReady(request);
            }
        });
    }

    /**
     * Confirms a purchase at the order's confirm URL. An unreachable server reports -11 through
     * the purchase callback; any answer goes to handleConsume.
     */
    protected void submitReceipt(String confirmUrl, PurchaseReceipt receipt) {
        post(confirmUrl, JSON.toJSONString(receipt), result -> {
            if (result == null) {
                reportResult(-11, "confirm order failed");
                return;
            }
            ConsumeResult consumeResult = JSON.parseObject(result, ConsumeResult.class);
            // When the answer has no token, the receipt's purchase token is used, so handleConsume
            // always has a token to consume or acknowledge.
            if (consumeResult.getToken() == null) {
                consumeResult.setToken(receipt.getPurchaseToken());
            }
            handleConsume(consumeResult);
        });
    }

    /**
     * Sends a held purchase's order again to the retry URL. A failure reports -11 through the
     * callback given to consumeUnconsumed.
     */
    protected void submitOrder(OrderRequest request) {
        post(PayConstants.getRetryOrderUrl(), JSON.toJSONString(request), result -> {
            if (result == null) {
                reportProcessResult(-11, "retry order failed");
                return;
            }
            RetryResult retryResult = JSON.parseObject(result, RetryResult.class);
            // Like submitReceipt, this falls back to the request's own token when the answer omits
            // one.
            if (retryResult.getToken() == null) {
                retryResult.setToken(request.getToken());
            }
            handleRetry(retryResult);
        });
    }

    /**
     * Any code other than 0 marks the channel as not connected, so isConnected turns false even
     * after an earlier success.
     */
    protected void reportInitResult(int code, String message) {
        connected = code == 0;
        PayLog.info("init => " + code + "," + message);
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        ResultCallback callback = connectCallback;
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    protected void reportSkuResult(int code, String message) {
        ProductListCallback callback = productListCallback;
        if (callback != null) {
            // The request's uid is echoed back so the caller can match the answer to its query.
            // Products are passed only on code 0 and are null otherwise.
            String tag = productRequest == null ? null : productRequest.getUid();
            callback.onProductList(code, message, tag, code == 0 ? productInfos : null);
        }
    }

    protected void reportResult(int code, String message) {
        PayLog.info("pay => " + code + "," + message);
        OrderCallback callback = orderCallback;
        if (callback != null) {
            callback.onOrderResult(code, message, purchaseResult);
        }
    }

    protected void reportProcessResult(int code, String message) {
        ProductDetailCallback callback = productDetailCallback;
        if (callback != null) {
            ConsumeRequest request = orderRequest;
            // The ProductDetail is null when no consume request has been stored.
            callback.onProductDetail(code, message, request == null ? null
                    : new ProductDetail(request.getProductId(), request.getToken()));
        }
    }

    protected void reportUnconsumedResult(int code, String message, @Nullable List<UnconsumedRecord> list) {
        UnconsumedRecordsCallback callback = unconsumedRecordsCallback;
        if (callback != null) {
            callback.onUnconsumedRecords(code, message, list);
        }
    }

    public void disconnect() {
        release();
    }

    /**
     * The request and result fields are left in place; only the callbacks, the activity, the
     * connected flag and pending handler messages are cleared. Clearing the handler also drops
     * post answers that were queued but had not yet run.
     */
    public void release() {
        connected = false;
        activity = null;
        orderCallback = null;
        connectCallback = null;
        productListCallback = null;
        productDetailCallback = null;
        unconsumedRecordsCallback = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts the JSON body on a worker thread and hands the answer's text, or null on any failure,
     * to the main thread.
     */
    private void post(String url, String body, @NonNull Consumer<String> onResult) {
        // Each call starts its own thread, so the network work never blocks the caller.
        new Thread(() -> {
            String result = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The body is always sent as UTF-8 JSON, which matches how it is encoded just
                // below.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Only 2xx answers are read. For example, 500 / 100 = 5, so a 500 leaves result
                // null, the same as a network failure.
                if (connection.getResponseCode() / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        // The body is decoded as UTF-8 whatever charset the server declares.
                        result = bytes.toString("UTF-8");
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                PayLog.info("post " + url + " => " + e.getMessage());
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // result is reassigned above, so it is copied to a final local that the lambda can
            // capture.
            final String answer = result;
            // The consumer runs on the main looper, so every onResult passed to post runs on the
            // main thread.
            handler.post(() -> onResult.accept(answer));
        }).start();
    }
}
