/*
 * Holds the data of one conversion task: source and target files, ids, the converter item and
 * config, and two progress numbers. ConvertStateContext reads and writes it; progress is the
 * committed 0 to 100 value that weighted phase updates add to, and progressFloor holds the highest
 * value from anticipatory updates since the last commit. The setters store values without checks.
 */
package cn.norvavio.pdf.converter.library.convert.task;

import cn.norvavio.pdf.converter.library.config.ModuleBuildConfig;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import java.io.File;

/**
 * 描述任务需要处理的信息
 */

public class ConvertTaskInfo {

    private File srcFile = null;                                 // 源文件
    private File dstFile = null;                                 // 转码返回的目标文件
    private String fileId = "";                                  // 文件ID
    private int progress = 0;                                    // 转码进度
    /**
     * Reset to 0 whenever progress is committed; anticipatory values below it are dropped, so
     * between commits it only rises.
     */
    private int progressFloor = 0;                               // 预加载进度，和 mProgress 的区别是不能够让进度回退。
    private String deviceId = "";                                // 设备ID
    private String userId = "";                                  // 用户ID（账号邮箱）
    private ModuleBuildConfig converterInfo = null;
    private ConverterItem converterItem = null;

    //region setter and getter
    public ModuleBuildConfig getConverterInfo() {
        return converterInfo;
    }

    public ConverterItem getConverterItem() {
        return converterItem;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFileId() {
        return fileId;
    }

    public int getProgress() {
        return progress;
    }

    public File getSrcFile() {
        return srcFile;
    }

    public File getDstFile() {
        return dstFile;
    }

    public int getProgressFloor() {
        return progressFloor;
    }

    public String getUserId() {
        return userId;
    }

    public void setConverterInfo(ModuleBuildConfig converterInfo) {
        this.converterInfo = converterInfo;
    }

    public void setDeviceId(String mDeviceId) {
        this.deviceId = mDeviceId;
    }

    public void setFileId(String mFileId) {
        this.fileId = mFileId;
    }

    public void setConverterItem(ConverterItem converterItem) {
        this.converterItem = converterItem;
    }

    public void setProgress(int mProgress) {
        this.progress = mProgress;
    }

    public void setSrcFile(File srcFile) {
        this.srcFile = srcFile;
    }

    public void setDstFile(File dstFile) {
        this.dstFile = dstFile;
    }

    public void setProgressFloor(int mProgressFloor) {
        this.progressFloor = mProgressFloor;
    }

    public void setUserId(String mUserId) {
        this.userId = mUserId;
    }
    //endregion

    @Override
    public String toString() {
        // Dereferences srcFile, so a source file must be set before this is called.
        return " , mSrcFile.path = " + this.srcFile.getPath() + " , mFileId = " + fileId + " , mProgress = " + progress + " , param = " + converterItem;
    }
}
