/*
 * Lists the events an upload reports: begin at an offset, progress, cancel, error with a code and
 * sub-code, and success with an info string, plus the retry decision inherited from Retryable.
 */
package com.mopub.network.response;

import androidx.annotation.Nullable;

import com.mopub.network.request.UploadFileRequest;

public interface UploadCallback extends Retryable<UploadFileRequest> {
    void onBegin(UploadFileRequest req, long offset);

    void onCancel(UploadFileRequest req);

    void onError(UploadFileRequest req, int code, int subCode, @Nullable Exception e);

    void onSuccess(UploadFileRequest req, String info);

    void onProgressUpdate(UploadFileRequest req, long curSize, long contentLen);
}
