/*
 * Describes one file attached to feedback as a plain JsonModel bean. Each field has a getter and a
 * setter with no checks or conversions, so any value, including null, is stored exactly as given.
 */
package cn.norvavio.pdf.user.feedbackproblem.file;

import cn.norvavio.pdf.share.model.JsonModel;

public class FeedbackFileItem extends JsonModel {
    /**
     * String fields stay null until their setters are called.
     */
    private String fileName;
    private String filePath;
    /**
     * The size is kept as text, so formatting or parsing it is up to the caller.
     */
    private String fileSize;
    private String method;
    /**
     * Both timestamps are raw longs that stay 0 until set, and the code gives them no unit.
     */
    private long modifyDate;
    private String newFileName;
    private String targetFilePath;
    private long upDateTime;
    /**
     * Defaults to false; it is read through isCloud and written through setCloud.
     */
    private boolean isCloud;

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getNewFileName() {
        return this.newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getModifyDate() {
        return this.modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getUpDateTime() {
        return this.upDateTime;
    }

    public void setUpDateTime(long upDateTime) {
        this.upDateTime = upDateTime;
    }

    public String getTargetFilePath() {
        return this.targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public boolean isCloud() {
        return this.isCloud;
    }

    public void setCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }
}
