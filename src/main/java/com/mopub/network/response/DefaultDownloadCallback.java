/*
 * Gives a DownloadCallback whose event methods all do nothing, so a subclass overrides only the
 * events it needs. The retry hook is the one method that returns a value, and it returns the total
 * retry count. Under the Retryable contract a value of zero or more asks for a retry, so this
 * default asks for one whenever the total is not negative.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.DownloadFileRequest;

/**
 * 下载回调默认实现
 */
public class DefaultDownloadCallback implements DownloadCallback {
    @Override
    public void onCancel(final DownloadFileRequest req) {

    }

    @Override
    public void onPause(final DownloadFileRequest req) {

    }

    @Override
    public void onResume(final DownloadFileRequest req, final long currentProgress) {

    }

    @Override
    public void onError(final DownloadFileRequest req, final int code,
                        final int subCode, @Nullable final Exception e) {

    }

    @Override
    public void onSuccess(DownloadFileRequest req, IDownloadResponse response, final String path, final String md5) {

    }

    @Override
    public void onProgressUpdate(final DownloadFileRequest req, final long curSize, final long contentLen) {

    }

    @Override
    public void onRepeatRequest(final DownloadFileRequest req, String errorMessage) {

    }

    /**
     * Returns totalRetryCount unchanged; for example, a total of 3 returns 3, which the contract
     * reads as a retry.
     */
    @Override
    public int onRetryBackground(final DownloadFileRequest req, int currentRetryCount, int totalRetryCount, Exception e) {
        return totalRetryCount;
    }

    @Override
    public void onBegin(final DownloadFileRequest req, final long offset) {

    }
}
