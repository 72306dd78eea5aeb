/*
 * Serializable value object for one cloud file or folder, filled by the CloudFileConverter methods
 * and read back through getters. Which fields get set depends on the source: only WPS items get
 * group and parent ids, only Dropbox items get a path, and authDriveType records the source as a
 * KSThirdCloudEntity code.
 */
package cn.norvavio.pdf.cloud.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CloudFile implements Serializable {
    private long groupId;
    private long parentId;
    private long size;
    private boolean isFolder;
    private String fileName;
    /**
     * Dropbox conversion stores the file revision here rather than a URL.
     */
    private String downLoadUrl;
    private String cloudItemId;
    private long secondTime;
    private String mimeType;
    private String filePath;
    /**
     * Defaults to 0, which equals KSThirdCloudEntity.WPS_CLOUD, so an item whose type was never
     * set reads as WPS.
     */
    private int authDriveType;
    /**
     * Formatted date text; modifiedDateTime holds the same moment as epoch milliseconds, e.g. a
     * WPS mTime of 1500 seconds is stored as 1500000.
     */
    private String modifiedDate;
    private long modifiedDateTime;

    public int getAuthDriveType() {
        return authDriveType;
    }

    public String getCloudItemId() {
        return cloudItemId;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getModifiedDate() {
        return this.modifiedDate;
    }

    public long getModifiedDateTime() {
        return this.modifiedDateTime;
    }

    public long getParentId() {
        return this.parentId;
    }

    public long getSecondTime() {
        return this.secondTime;
    }

    public long getSize() {
        return this.size;
    }

    public boolean isFolder() {
        return this.isFolder;
    }

    public boolean isPdf() {
        // Exact, case-sensitive match on the MIME type; a null or empty type gives false.
        return !TextUtils.isEmpty(this.mimeType) &&
                this.mimeType.equals("application/pdf");
    }

    public void setAuthDriveType(int authDriveType) {
        this.authDriveType = authDriveType;
    }

    public void setCloudItemId(String cloudItemId) {
        this.cloudItemId = cloudItemId;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setModifiedDateTime(long modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
