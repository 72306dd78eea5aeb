package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.Analytics;

import e.i.a.d.r;

public class OneDriveUploadTask extends BaseUploadTask implements e.i.a.b.e_2<r> {
    long startTime = System.currentTimeMillis();

    public OneDriveUploadTask(UploadListener listener) {
        super(listener);
    }

    @Override
    public void a(long written, long size) {
        this.listener.onProgress(this.fileInfo, this.taskId, (int) ((written * 100) / size));
    }

    @Override
    public void b(e.i.a.c.b_2 exception) {
        Logger.error("OnrDriveUploadCallback", exception.getMessage());
        Analytics.trackEventWithParam("cloud", AppContextHolder.getContext2().getString(R.string.als_wps_cloud_upload_error_key), AppContextHolder.getContext2().getString(R.string.als_wps_cloud_one_drive));
        fail();
    }

    @Override
    public void e(r item) {
        succeed();
        long usageTime = (System.currentTimeMillis() - this.startTime) / 1000;
        Analytics.trackEventWithParam("cloud", AppContextHolder.getContext2().getString(R.string.als_wps_cloud_upload_time_key), String.format("%d;%s", Long.valueOf(usageTime), FileUtil2.formatSize(item.size)));
    }
}
