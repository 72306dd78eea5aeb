/*
 * Tracks the state of one file download built from a DownloadFileRequest: a status code, the bytes
 * done so far, the name of the file being written in the save directory, and the name it ends up
 * with. Status changes go through synchronized methods, so tryBeginDownloading,
 * tryCompleteDownloading, resume and setDownloadStatus never interleave on one task. A run calls
 * tryBeginDownloading to move to status 2 and then tryCompleteDownloading, which renames the
 * written file into place, sets 5 or 7, and reports to the DownloadCallback. Either step throws
 * PauseException while the status is 4.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.DownloadResponseWrapper;
import com.mopub.network.okhttp3.exception.PauseException;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.util.FileHelper;

import okhttp3.Response;

import java.io.File;
import java.util.Map;

public class InternalDownloadTask {
    /**
     * request info
     */
    private DownloadFileRequest request;
    /**
     * 缓存文件名
     */
    private String saveFileNameEncrypt;
    /**
     * Written only under the instance lock but also volatile. It starts at 1, the same value
     * resume resets to.
     */
    private volatile int downloadStatus = 1;

    //已下载长度
    private long completedSize = 0L;
    //文件存储名(下载成功以后有重名会自动重命名)
    private String finalSaveFileName;

    /**
     * Only stored here and read back through isUseBrokenPoint. Nothing in this class acts on it.
     */
    private boolean useBrokenPoint;

    public InternalDownloadTask(DownloadFileRequest request) {
        this.request = request;
    }

    //删除文件
    public void deleteFile() {
        File downloadFile;
        // Removes only the file named saveFileNameEncrypt inside the save directory, never the
        // renamed final file. It does nothing if the directory or that name is empty, and
        // KFiles.deleteFile treats a missing file as deleted.
        String saveFileDir = getSaveFileDir();
        if (TextUtils.isEmpty(saveFileDir)) {
            return;
        }
        String saveFileNameEncrypt = getSaveFileNameEncrypt();
        if (!TextUtils.isEmpty(saveFileNameEncrypt)) {
            downloadFile = new File(saveFileDir, saveFileNameEncrypt);
            KFiles.deleteFile(downloadFile);
        }
    }

    /**
     * A plain field read with no lock, unlike the status accessors.
     */
    public long getCompletedSize() {
        return completedSize;
    }

    public synchronized int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFinalSaveFileName() {
        return finalSaveFileName;
    }

    public Map<String, String> getHeaders() {
        return request.getHeaders();
    }

    public Map<String, String> getParams() {
        return request.getParams();
    }

    public DownloadFileRequest getRequest() {
        return request;
    }

    public int getRequestMethod() {
        return request.getRequestMethod();
    }

    public String getRequestSaveFileName() {
        return request.getSaveFileName();
    }

    public String getSaveFileDir() {
        return request.getSaveFileDir();
    }

    public String getSaveFileNameEncrypt() {
        return saveFileNameEncrypt;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public boolean isUseBrokenPoint() {
        return useBrokenPoint;
    }

    /**
     * Returns true and sets status 1 only from 1, 4, 5, 6 or 7. Any other value, such as 2 while
     * downloading, is left unchanged and false is returned.
     */
    public synchronized boolean resume() {
        boolean resume = false;
        LogWrapper.d("[InternalDownloadTask.resume] oldStatus=" + downloadStatus);
        // 可恢复的状态重置为初始状态
        if (1 == downloadStatus
                || 4 == downloadStatus
                || 6 == downloadStatus
                || 7 == downloadStatus
                || 5 == downloadStatus) {
            resume = true;
            downloadStatus = 1;
        }
        LogWrapper.d("[InternalDownloadTask.resume] newStatus=" + downloadStatus);
        return resume;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public synchronized void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setSaveFileNameEncrypt(String saveFileNameEncrypt) {
        this.saveFileNameEncrypt = saveFileNameEncrypt;
    }

    public void setUseBrokenPoint(boolean useBrokenPoint) {
        this.useBrokenPoint = useBrokenPoint;
    }

    /**
     * Only a paused task (4) is refused. Any other status, including 5 or 7 from an earlier run,
     * is overwritten with 2.
     */
    public synchronized void tryBeginDownloading() throws PauseException {
        // 暂停状态
        if (4 == this.downloadStatus) {
            throw new PauseException();
        }
        // 下载中
        this.downloadStatus = 2;
    }

    /**
     * 文件下载完成后调用，状态更新
     */
    public synchronized void tryCompleteDownloading(String url, DownloadCallback downloadCallback,
        Response response)
        throws PauseException {
        // The pause check runs before the status-2 check, so a task paused mid-download raises
        // PauseException instead of returning quietly.
        if (4 == this.downloadStatus) {
            throw new PauseException();
        }

        // A task that has left status 2, for example one reset to 1 by resume, returns without
        // renaming and without calling the callback.
        if (2 != this.downloadStatus) {
            return;
        }

        String saveDir = getSaveFileDir();
        // The conflict-resolved name is kept in finalSaveFileName before the rename is tried, so
        // it is set even when the rename fails.
        String saveFileName = FileHelper.resolveConflictFileName(saveDir, getRequestSaveFileName());
        finalSaveFileName = saveFileName;
        // saveFileNameEncrypt must be set by now, because File(String, String) throws
        // NullPointerException on a null child name.
        File downloadFile = new File(saveDir, getSaveFileNameEncrypt());
        String newFilePath = FileHelper.makesurePath(saveDir, saveFileName);
        // The outcome of renameTo decides the branch: success gives status 5 and onSuccess with
        // the new path; failure gives status 7 and onError with code 8 and the HTTP status.
        if (downloadFile.renameTo(new File(newFilePath))) {
            setDownloadStatus(5);
            if (null != downloadCallback) {
                DownloadResponseWrapper responseWrapper = new DownloadResponseWrapper(response);
                downloadCallback.onSuccess(request, responseWrapper, url, newFilePath);
            }
        } else {
            setDownloadStatus(7);
            if (null != downloadCallback) {
                downloadCallback
                    .onError(request, 8, response.code(), null);
            }
        }
    }
}
