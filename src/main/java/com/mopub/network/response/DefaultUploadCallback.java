/*
 * Gives an UploadCallback whose event methods do nothing, for subclasses that override only the
 * events they need.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.UploadFileRequest;

public class DefaultUploadCallback implements UploadCallback {
    @Override
    public void onCancel(final UploadFileRequest req) {

    }

    @Override
    public void onError(final UploadFileRequest req, final int code,
                        final int subCode, @Nullable final Exception e) {

    }

    /**
     * Returns 0 whatever the attempt or error. Under the Retryable contract, a result of zero or
     * more asks for another attempt, so this default never declines a retry.
     */
    @Override
    public int onRetryBackground(final UploadFileRequest req, int currentRetryCount, int code, Exception e) {
        return 0;
    }

    @Override
    public void onSuccess(final UploadFileRequest req, final String info) {

    }

    @Override
    public void onProgressUpdate(final UploadFileRequest req, final long curSize, final long contentLen) {

    }

    @Override
    public void onBegin(final UploadFileRequest req, final long offset) {

    }
}
