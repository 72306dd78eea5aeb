/*
 * Upload listener that also receives the CloudEntity produced when an upload finishes.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.pdf.cloud.entity.CloudEntity;

public interface ExtendedUploadListener extends UploadListener {
    void onUploaded(CloudEntity cloudEntity);
}
