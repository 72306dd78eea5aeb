/*
 * Gives a ResponseCallback whose event methods do nothing and whose conversion step returns null.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.HttpRequest;

public class DefaultResponseCallback<T> implements ResponseCallback<T> {
    @Override
    public void onCancel(final HttpRequest req) {

    }

    @Override
    public void onFailure(final HttpRequest req, final int code,
                          final int subCode, @Nullable final Exception e) {

    }

    @Override
    public void onSuccess(final HttpRequest req, @Nullable final T t) {

    }

    @Override
    public T onConvertBackground(final HttpRequest req, final IHttpResponse response) {
        return null;
    }

    /**
     * Returns 0 for every attempt, which the Retryable contract reads as a request to retry.
     */
    @Override
    public int onRetryBackground(final HttpRequest req, int currentRetryCount, int code, Exception e) {
        return 0;
    }
}
