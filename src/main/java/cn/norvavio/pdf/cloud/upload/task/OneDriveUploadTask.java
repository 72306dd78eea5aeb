/*
 * Bridges OneDrive SDK upload callbacks to the listener. Byte counts become percentages. Failure
 * logs the message, records a OneDrive analytics error and calls fail. Success calls succeed, then
 * records the elapsed seconds together with the item size.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.Analytics;

import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

public class OneDriveUploadTask extends BaseUploadTask implements IProgressCallback<Item> {
    /**
     * Set when the task is constructed, so the recorded time runs from construction until success.
     */
    long startTime = System.currentTimeMillis();

    public OneDriveUploadTask(UploadListener listener) {
        super(listener);
    }

    @Override
    public void progress(long written, long size) {
        // A zero size would divide by zero, so no update is sent; 512 of 2048 bytes reports 25.
        if (size == 0) {
            return;
        }
        this.listener.onProgress(this.fileInfo, this.taskId, (int) ((written * 100) / size));
    }

    @Override
    public void failure(ClientException exception) {
        Logger.error("OnrDriveUploadCallback", exception.getMessage());
        Analytics.trackEventWithParam("cloud", AppContextHolder.getContext2().getString(R.string.als_wps_cloud_upload_error_key), AppContextHolder.getContext2().getString(R.string.als_wps_cloud_one_drive));
        // The base fail logs no event for this class, so the event recorded above is the only one.
        fail();
    }

    @Override
    public void success(Item item) {
        succeed();
        long usageTime = (System.currentTimeMillis() - this.startTime) / 1000;
        Analytics.trackEventWithParam("cloud", AppContextHolder.getContext2().getString(R.string.als_wps_cloud_upload_time_key), String.format("%d;%s", Long.valueOf(usageTime), FileUtil2.formatSize(item.size)));
    }
}
