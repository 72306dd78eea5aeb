/*
 * Converts each HTTP response body to a String through response.string() and ignores every other
 * event. The retry hook returns the total count, so a retry is asked for whenever that total is
 * zero or more.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.HttpRequest;

/**
 * string callback
 */
public class StringResponseCallback implements ResponseCallback<String> {
    @Override
    public void onCancel(final HttpRequest req) {

    }

    @Override
    public void onFailure(final HttpRequest req,final int code,
                          final int subCode,@Nullable final Exception e) {

    }

    @Override
    public void onSuccess(final HttpRequest req,@Nullable final String s) {
    }

    /**
     * Reads the whole body into memory at once, which the response interface warns costs extra
     * memory for large files.
     */
    @Override
    public String onConvertBackground(final HttpRequest req, final IHttpResponse response) {
        return response.string();
    }

    @Override
    public int onRetryBackground(final HttpRequest req, final int currentRetryCount,final int totalRetryCount,
                                 final Exception exception) {
        return totalRetryCount;
    }
}
