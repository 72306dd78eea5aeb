package cn.norvavio.pdf.cloud.upload.task;

import com.dropbox.core.util.IOUtil;

/**
 * A Dropbox upload: the SDK reports the bytes sent, which become the percentage of the file.
 */
public class DropboxUploadTask extends ProgressUploadTask implements IOUtil.ProgressListener {

    public DropboxUploadTask(long size, UploadListener listener) {
        super(size, listener);
    }

    @Override
    public void onProgress(long bytesWritten) {
        updateProgress(bytesWritten);
    }
}
