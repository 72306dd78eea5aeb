/*
 * Callback for an HTTP request whose response is turned into a T by onConvertBackground. The value
 * passed to onSuccess may be null, and failures carry a code, a sub-code and an optional
 * exception.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.HttpRequest;

public interface ResponseCallback<T> extends Retryable<HttpRequest> {
    T onConvertBackground(HttpRequest req, IHttpResponse response);

    void onCancel(HttpRequest req);

    void onFailure(HttpRequest req, int code, int subCode, @Nullable Exception e);

    void onSuccess(HttpRequest req, @Nullable T t);
}
