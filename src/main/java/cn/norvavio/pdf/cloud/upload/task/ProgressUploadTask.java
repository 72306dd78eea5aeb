/*
 * Upload task that turns uploaded byte counts from ProgressHelper into percentages of a total
 * fixed at construction.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.pdf.share.util.ProgressHelper;

public class ProgressUploadTask extends BaseUploadTask implements ProgressHelper.ProgressCallback {
    private long totalSize;

    public ProgressUploadTask(long size, UploadListener listener) {
        super(listener);
        this.totalSize = size;
    }

    @Override // cn.norvavio.pdf.share.util.ProgressHelper.ProgressCallback
    public void updateProgress(long uploadSize) {
        long total = this.totalSize;
        // A non-positive total sends nothing; counts over the total are clamped, so 300 of 200
        // reports 100.
        if (total > 0) {
            if (uploadSize > total) {
                uploadSize = total;
            }
            this.listener.onProgress(this.fileInfo, this.taskId, (int) ((uploadSize * 100) / total));
        }
    }
}
