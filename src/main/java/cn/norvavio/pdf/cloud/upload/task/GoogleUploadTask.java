/*
 * Turns Google API client media-upload state changes into UploadListener calls: the start of
 * initiation and media progress each report a percentage, media completion calls onComplete, and
 * fail calls onError directly.
 */
package cn.norvavio.pdf.cloud.upload.task;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

import cn.norvavio.base.util.Logger;

public class GoogleUploadTask extends BaseUploadTask implements MediaHttpUploaderProgressListener {
    /**
     * Same object as the inherited listener; every callback in this class goes through it.
     */
    private UploadListener listener2;

    public GoogleUploadTask(UploadListener listener) {
        super(listener);
        this.listener2 = listener;
    }

    @Override
    public void progressChanged(MediaHttpUploader progress) throws java.io.IOException {
        // getProgress is a fraction from 0 to 1, so 0.427 becomes 42 once the int cast truncates.
        switch (progress.getUploadState()) {
            case INITIATION_STARTED:
                Logger.debug("GoogleCustomProgressListener", "Initiation has started!");
                this.listener2.onProgress(this.fileInfo, this.taskId, (int) (progress.getProgress() * 100.0d));
                return;
            // Completed initiation is only logged; no progress is sent.
            case INITIATION_COMPLETE:
                Logger.debug("GoogleCustomProgressListener", "Initiation is complete!");
                return;
            case MEDIA_IN_PROGRESS:
                this.listener2.onProgress(this.fileInfo, this.taskId, (int) (progress.getProgress() * 100.0d));
                Logger.debug("GoogleCustomProgressListener", "当前进度:" + (progress.getProgress() * 100.0d) + "%");
                return;
            case MEDIA_COMPLETE:
                this.listener2.onComplete(this.fileInfo, this.taskId);
                Logger.debug("GoogleCustomProgressListener", "Upload is complete!");
                return;
            default:
                return;
        }
    }

    /**
     * Overrides the base fail, so no analytics error event is logged for Google uploads.
     */
    @Override // cn.norvavio.pdf.cloud.upload.task.BaseUploadTask
    public void fail() {
        this.listener2.onError(this.fileInfo, this.taskId);
    }
}
