/*
 * Lists the events a download reports: begin at an offset, progress, pause, resume, cancel, error
 * with a code and sub-code, success with the response, saved path and md5, and a repeated request.
 * The retry decision comes from Retryable.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.DownloadFileRequest;

public interface DownloadCallback extends Retryable<DownloadFileRequest> {
    void onBegin(DownloadFileRequest req, long offset);

    void onCancel(DownloadFileRequest req);

    void onPause(DownloadFileRequest req);

    void onResume(DownloadFileRequest req, long currentProgress);

    void onError(DownloadFileRequest req, int code, int subCode, @Nullable Exception e);

    void onSuccess(DownloadFileRequest req, IDownloadResponse response, String path, String md5);

    void onProgressUpdate(DownloadFileRequest req, long curSize, long contentLen);

    void onRepeatRequest(DownloadFileRequest req, String errorMessage);
}
