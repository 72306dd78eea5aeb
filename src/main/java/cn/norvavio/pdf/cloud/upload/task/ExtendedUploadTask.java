/*
 * Progress-reporting upload task whose finish step also hands the resulting CloudEntity to an
 * ExtendedUploadListener.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.pdf.cloud.entity.CloudEntity;

public class ExtendedUploadTask extends ProgressUploadTask {
    public ExtendedUploadTask(long size, UploadListener listener) {
        super(size, listener);
    }

    /**
     * Throws unless the constructor got an ExtendedUploadListener; onComplete is called before
     * onUploaded.
     */
    public void notifyFinished(CloudEntity cloudEntity) {
        if (!(this.listener instanceof ExtendedUploadListener)) {
            throw new ClassCastException("Should use UploadInterfaceListener2 in constructor method");
        }
        ExtendedUploadListener listener = (ExtendedUploadListener) this.listener;
        listener.onComplete(this.fileInfo, this.taskId);
        listener.onUploaded(cloudEntity);
    }
}
