/*
 * Declares the client HTTP operations: synchronous and asynchronous requests, file downloads
 * (including resuming a download from its internal task), file uploads, cancelling the tasks that
 * carry a tag and checking whether a task is running. The async methods return task handles, while
 * the sync download and upload calls return an int.
 */
package com.mopub.network.bridge;

import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.UploadTask;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.IHttpResponse;

import java.util.List;

public interface IHttpManager {

    IHttpResponse requestSync(HttpRequest request);

    RequestTask requestAsync(HttpRequest request);

    int downloadFileSync(DownloadFileRequest request);

    DownloadTask downloadFileAsync(DownloadFileRequest request);

    /**
     * Continues an earlier download, taking both the public task handle and the internal task that
     * belongs to it.
     */
    void resumeDownloadFileAsync(DownloadFileRequest request, DownloadTask downloadTask,
            InternalDownloadTask internalDownloadTask);

    int uploadFileSync(UploadFileRequest request);

    UploadTask uploadFileAsync(UploadFileRequest request);

    /**
     * Returns the tasks that were matched by the tag.
     */
    List<RequestTask> cancelByTag(String tag);

    boolean isTaskRunning(String urlPath, RequestTask requestTask);
}
