/*
 * Each public method builds an okhttp GET or POST and hands it to send(), which enqueues it on the
 * shared HttpClient and sends the outcome back through one of three paths: onError for a
 * transport, read or parse failure, onRequestFailure for a non-2xx status, and the callback's
 * typed method for a parsed reply. Every callback is posted to the main thread. The client is a
 * lazily created singleton, and its Gson reads and writes only @Expose fields.
 */
package cn.norvavio.pdf.pay.billing.paytm.api;

import cn.norvavio.pdf.pay.api.callback.OrderCallback;
import cn.norvavio.pdf.pay.api.callback.PayCallback;
import cn.norvavio.pdf.pay.api.callback.PayStatusCallback;
import cn.norvavio.pdf.pay.api.callback.PaymentCallback;
import cn.norvavio.pdf.pay.api.callback.SkuDetailCallback;
import cn.norvavio.pdf.pay.api.model.OrderRequest;
import cn.norvavio.pdf.pay.paytm.response.PayStatusResponse;
import cn.norvavio.pdf.pay.paytm.response.PayTmDataResponse;
import cn.norvavio.pdf.pay.paytm.response.PayTmOrderResponse;
import cn.norvavio.pdf.pay.paytm.response.PaymentResponse;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.util.MainHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import error.PayException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Paytm order server calls of PayTmRequestHelper: each request goes out on okhttp, and its
 * JSON reply, a failure status or an error comes back to the callback on the main thread.
 */
public class PayTmApiClient {
    /**
     * Media type of the JSON order body sent by postOrder.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call.
     */
    private static PayTmApiClient instance;

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * synchronized, so concurrent first calls still create just one instance.
     */
    public static synchronized PayTmApiClient getInstance() {
        if (instance == null) {
            instance = new PayTmApiClient();
        }
        return instance;
    }

    /**
     * GET, parsed into PayTmDataResponse and delivered through onDataResponse.
     */
    public void queryStatus(String url, SkuDetailCallback callback) {
        send(new Request.Builder().url(url).build(), callback, PayTmDataResponse.class,
                reply -> callback.onDataResponse(reply));
    }

    public void postOrder(String url, OrderRequest orderRequest, OrderCallback callback) {
        RequestBody body = RequestBody.create(JSON, gson.toJson(orderRequest));
        send(new Request.Builder().url(url).post(body).build(), callback, PayTmOrderResponse.class,
                reply -> callback.onOrderResponse(reply));
    }

    /**
     * GET, parsed into PayStatusResponse and delivered through onPayStatusResponse.
     */
    public void pollPayStatus(String url, PayStatusCallback callback) {
        send(new Request.Builder().url(url).build(), callback, PayStatusResponse.class,
                reply -> callback.onPayStatusResponse(reply));
    }

    /**
     * On success this always reports code 200 and an empty message, whatever 2xx status the server
     * sent.
     */
    public void fetchSkuDetail(String url, PaymentCallback callback) {
        send(new Request.Builder().url(url).build(), callback, PaymentResponse.class,
                reply -> callback.onPaymentResponse(200, "", reply));
    }

    /**
     * Adapts each callback's own typed method so that send can stay generic.
     */
    private interface Reply<T> {
        void deliver(T reply);
    }

    /**
     * Every callback passed in is a PayCallback, which supplies the onError and onRequestFailure
     * paths shared by all four requests.
     */
    private <T> void send(Request request, PayCallback callback, Class<T> type, Reply<T> reply) {
        HttpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure: no HTTP status exists, so the code given is -1, and the error
                // carries the request URL.
                post(() -> callback.onError(new PayException(request.url().toString(), e), -1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // below.
                try (Response r = response) {
                    // isSuccessful covers 200 to 299; a 404, for example, goes to onRequestFailure
                    // with its code and message, and the body is not read.
                    if (!r.isSuccessful()) {
                        post(() -> callback.onRequestFailure(r.code(), r.message()));
                        return;
                    }
                    // Reads the whole body on the okhttp thread; an empty body parses to null,
                    // which is delivered as is.
                    T value = gson.fromJson(r.body().string(), type);
                    // Parsing stays on the background thread; only delivery moves to the main
                    // thread.
                    post(() -> reply.deliver(value));
                } catch (IOException | RuntimeException e) {
                    // Catches I/O errors while reading the body and runtime errors such as
                    // malformed JSON, and reports the HTTP status instead of -1; a 200 reply with
                    // bad JSON gives onError with code 200.
                    post(() -> callback.onError(new PayException(request.url().toString(), e), response.code()));
                }
            }
        });
    }

    /**
     * The single hop to the main thread used by every result path.
     */
    private static void post(Runnable runnable) {
        MainHandler.getInstance().runOnUiThread(runnable);
    }
}
