package cn.norvavio.pdf.share.network.http.callback;

import cn.norvavio.pdf.share.network.http.call.Call;

import java.io.IOException;

import okhttp3.Response;

/**
 * The outcome of a request, delivered on the main thread: onSuccess with the parsed reply,
 * onError with the HTTP code of a reply that is not 2xx, onFailure when the reply could not be had
 * or read; onProgress while a body goes up or comes down (0..1 of the total).
 */
public abstract class HttpCallback<T> {

    /** Reads the successful reply; runs off the main thread. */
    public abstract T parse(Call call, Response response) throws IOException;

    public abstract void onSuccess(T result);

    public void onError(Call call, int httpCode) {
    }

    public void onFailure(Call call, Exception exception) {
    }

    public void onProgress(float progress, long total) {
    }

    /** Before the request is sent. */
    public void onStart() {
    }

    /** After the outcome was delivered. */
    public void onFinish() {
    }
}
