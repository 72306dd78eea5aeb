/*
 * Wraps one okhttp request so it can be sent in the background, with the outcome posted to the
 * main thread through an HttpCallback, or on the calling thread, returning the body text. Timeouts
 * set before sending give a derived client for this call only. cancel() may come from any thread:
 * it sets a flag and cancels the okhttp call in flight, and a call made after it is canceled at
 * once. FileCallback reads the same flag between chunks.
 */
package cn.norvavio.pdf.share.network.http.call;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.share.network.http.callback.HttpCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request, sent once: its outcome reaches the callback on the main thread. Timeouts set
 * before sending apply to this request only.
 */
public class Call {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final Request request;
    /**
     * -1 means unset; any value of 0 or more, 0 included (no timeout in okhttp), overrides the
     * given client's setting.
     */
    private long connectTimeout = -1;
    private long readTimeout = -1;
    /**
     * Volatile because cancel() can run on another thread than the one that assigns this.
     */
    private volatile okhttp3.Call call;
    private volatile boolean canceled;

    public Call(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Call connectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public Call readTimeout(long millis) {
        readTimeout = millis;
        return this;
    }

    public void setConnectTimeout(long millis) {
        connectTimeout(millis);
    }

    public void setReadTimeout(long millis) {
        readTimeout(millis);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        // Read once into a local so a reassignment between the null check and cancel() cannot slip
        // in.
        okhttp3.Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /** Tells the callback about progress, on the main thread. */
    public void postProgress(HttpCallback<?> callback, float progress, long total) {
        MAIN.post(() -> callback.onProgress(progress, total));
    }

    private OkHttpClient clientForCall() {
        // With both unset the given client is used unchanged; otherwise, e.g. connectTimeout(5000)
        // alone gives a client with a 5 s connect timeout and the given client's read timeout.
        if (connectTimeout < 0 && readTimeout < 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (connectTimeout >= 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout >= 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /** Sends the request in the background. */
    public <T> void enqueue(final HttpCallback<T> callback) {
        // Runs on the caller's thread, before anything is sent.
        callback.onStart();
        call = clientForCall().newCall(request);
        // A Call canceled before sending still enqueues, so okhttp reports the cancel through
        // onFailure and the callback still gets onFailure and onFinish.
        if (canceled) {
            call.cancel();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, Response response) {
                // The reply is closed when this block ends, so parse must read all it needs from
                // the body before returning.
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        MAIN.post(() -> {
                            callback.onError(Call.this, reply.code());
                            callback.onFinish();
                        });
                        return;
                    }
                    // parse runs here on okhttp's background thread; only its result crosses to
                    // the main thread.
                    T result = callback.parse(Call.this, reply);
                    MAIN.post(() -> {
                        callback.onSuccess(result);
                        callback.onFinish();
                    });
                } catch (IOException | RuntimeException e) {
                    deliverFailure(callback, e);
                }
            }
        });
    }

    private void deliverFailure(HttpCallback<?> callback, Exception e) {
        // The outcome callback and onFinish run in one main-thread task, so onFinish always
        // follows the outcome.
        MAIN.post(() -> {
            callback.onFailure(Call.this, e);
            callback.onFinish();
        });
    }

    /**
     * Sends the request on the calling thread (not the main thread) and gives the reply's body,
     * or null when it failed or was not 2xx.
     */
    public String execute() {
        try {
            call = clientForCall().newCall(request);
            if (canceled) {
                call.cancel();
            }
            try (Response reply = call.execute()) {
                return reply.isSuccessful() && reply.body() != null ? reply.body().string() : null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    public String executeSync() {
        return execute();
    }

    /** The same as enqueue. */
    public <T> void execute(HttpCallback<T> callback) {
        enqueue(callback);
    }
}
