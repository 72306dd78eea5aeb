/*
 * Opens a cloud file for a tool: a local copy is reused when it is still current, and otherwise a
 * download dialog is started. When DeviceUtil.isLimited is false, openDownloadedFile runs
 * checkLocalFile. That method compares the local copy with the metadata cached in preferences and
 * either calls the callback with the local path or goes through downloadIfPermitted to
 * startDownload. On a limited device, the action method chosen through ActionUtils.request is
 * stored on the activity's intent, and neither the callback nor a download runs.
 */
package cn.norvavio.pdf.document.convert;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.document.tooldocument.download.ToolDownloadCallback;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.FileHashUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public class CloudFileDownloader {
    /**
     * Because the field is volatile, a thread that sees the instance set in getInstance also sees
     * it fully constructed.
     */
    private volatile static CloudFileDownloader instance;

    private void startDownload(Activity activity, String userId, CloudFileItem item) {
        AccountPrefs.getInstance().getWpsSid();
        long startTime = System.currentTimeMillis();
        item.setStartTime(startTime);

        CloudFile cloudFile = new CloudFile();
        cloudFile.setSize(item.fsize);
        cloudFile.setFileName(item.fname);
        cloudFile.setModifiedDate(TimeUtil.formatDate(startTime));
        cloudFile.setModifiedDateTime(startTime);
        cloudFile.setGroupId(item.groupId);
        cloudFile.setCloudItemId(String.valueOf(item.id));
        // The download dialog receives the userId string under "FILEPATH" and the built CloudFile
        // record, and it is started for a result with request code 1.
        ARouter.getInstance().build("/cloud/document/DownloadDialog")
                .withString("FILEPATH", userId)
                .withSerializable("cloudFile", cloudFile)
                .withBoolean("localFile", true)
                .navigation(activity,1 );
    }

    private void downloadIfPermitted(Activity activity, String userId, CloudFileItem item) {
        // If the network check fails, nothing is downloaded and the callback is never called.
        if (!NetworkUtils.checkNetwork(activity, true)) {
            return;
        }
        startDownload(activity, userId, item);
    }

    public static CloudFileDownloader getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // null check is repeated inside it so two racing threads create just one instance.
        if(instance==null) {
            synchronized (CloudFileDownloader.class) {
                if(instance==null) {
                    instance = new CloudFileDownloader();
                }
            }

        }
        return instance;
    }

    private void checkLocalFile(Activity activity, String userId, CloudFileItem item, ToolDownloadCallback callback) {
        // The userId argument is used directly as the destination directory path, and the file is
        // looked up there by its cloud name.
        File dstDir = new File(userId);
        if (!dstDir.isDirectory() || !dstDir.exists()) {
            dstDir.mkdirs();
        }
        File f = new File(dstDir, item.fname);
        // The cached metadata is stored as JSON in preferences, keyed by the local file's path.
        CloudFileItem cacheItem = CloudFileItem.getCloudFileFromJson(AccountPrefs.getInstance().getStringPref(f.getPath()));
        // A fresh download is needed when there is no local file or no cache entry, or when the
        // file now lies under a different group or parent than when it was cached.
        if (!f.exists() || cacheItem == null || item.groupId != cacheItem.groupId || item.parentId != cacheItem.parentId) {
            downloadIfPermitted(activity, userId, item);
            return;
        }
        String sha = FileHashUtil.sha1(f);
        // The local copy is used if its SHA-1 matches, or if the cloud mtime in seconds is not
        // newer than the local lastModified in milliseconds divided by 1000. For example, mTime
        // 1700 and lastModified 1700900 give 1700 - 1700 = 0, so the local file counts as current.
        if (TextUtils.equals(sha, item.fSha) || item.mTime - f.lastModified()/1000 <= 0) {
            callback.onDownloaded(f.getAbsolutePath());
        } else {
            downloadIfPermitted(activity, userId, item);
        }
    }

    public void openDownloadedFile(Activity activity,String userId,CloudFileItem item,ToolDownloadCallback callback) {
        if(!DeviceUtil.isLimited(activity)) {
            checkLocalFile(activity,userId,item,callback);
        }else {
            ActionUtils.request(activity,item.fname, new ActionUtils.ActionCallback() {
                @Override
                public void onAction(String method) {
                    // The chosen method is stored on the activity's intent so that later code
                    // reading "_converter_new_method" can use it.
                    activity.getIntent().putExtra("_converter_new_method",method);
                }
            });
        }
    }
}
