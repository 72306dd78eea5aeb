/*
 * Base for cloud upload tasks: it holds a task id, the listener that receives results and the
 * account info sent with each callback. Subclasses track progress and call succeed or fail, which
 * pass that info and id on to onComplete or onError.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.cloud.entity.CloudAccountInfo;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseUploadTask {
    protected int taskId;
    protected UploadListener listener;
    protected CloudAccountInfo fileInfo;

    private BaseUploadTask(int id, UploadListener listener) {
        this.taskId = id;
        this.listener = listener;
        this.fileInfo = new CloudAccountInfo();
    }

    /**
     * Only ExtendedUploadTask and DropboxUploadTask log an upload-error analytics event here, each
     * labelled with its own cloud; onError is called in every case.
     */
    public void fail() {
        if (this instanceof ExtendedUploadTask) {
            Analytics.trackEventWithParam("cloud", AppContextHolder.getContext2().getString(R.string.als_wps_cloud_upload_error_key), AppContextHolder.getContext2().getString(R.string.als_wps_cloud_wps_cloud));
        } else if (this instanceof DropboxUploadTask) {
            Analytics.trackEventWithParam("cloud", AppContextHolder.getContext2().getString(R.string.als_wps_cloud_upload_error_key), AppContextHolder.getContext2().getString(R.string.als_wps_cloud_drop_box));
        }
        this.listener.onError(this.fileInfo, this.taskId);
    }

    public void succeed() {
        this.listener.onComplete(this.fileInfo, this.taskId);
    }

    public void setFileInfo(CloudAccountInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public BaseUploadTask(UploadListener listener) {
        // The id 500 is overwritten at once. In the format, hh is the 12-hour hour, so 14:05:07
        // formats as "020507" and parses to 20507.
        this(500, listener);
        // the task id is derived from the current time of day
        this.taskId = Integer.valueOf(new SimpleDateFormat("hhmmss", Locale.getDefault()).format(new Date())).intValue();
    }
}
