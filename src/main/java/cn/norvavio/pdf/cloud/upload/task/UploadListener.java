/*
 * Callbacks an upload task uses to report completion, failure and percentage progress, each with
 * the account info and task id.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.pdf.cloud.entity.CloudAccountInfo;

public interface UploadListener {
    void onComplete(CloudAccountInfo cloudAccountInfo, int taskId);

    void onError(CloudAccountInfo cloudAccountInfo, int taskId);

    void onProgress(CloudAccountInfo cloudAccountInfo, int taskId, int progress);
}
