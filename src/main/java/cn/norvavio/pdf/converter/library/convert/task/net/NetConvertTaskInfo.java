/*
 * Extends the task data with network fields: the job id the server assigns, and output and
 * download URLs. The nested builder fills only base fields; the job id, both URLs and the target
 * file are set later on the built object. ConvertStateContext reads the job id when it builds the
 * onComplete result.
 */
package cn.norvavio.pdf.converter.library.convert.task.net;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.converter.library.config.ModuleBuildConfig;
import cn.norvavio.pdf.converter.library.convert.task.ConvertTaskInfo;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import java.io.File;

/**
 * 描述网络转码有关的任务信息
 */

public class NetConvertTaskInfo extends ConvertTaskInfo{

    /**
     * Empty until set; ConvertStateContext passes it as the result's file name.
     */
    private String jobId = "";                                   // 服务器下发的任务字段，job
    private String outputUrl = null;
    private String downloadUrl = null;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Nullable
    public String getOutputUrl() {
        return outputUrl;
    }

    @Override
    public String toString() {
        return "[ NetStateInfo :  mJobId = " + jobId
                + " , DownloadUrl = " + downloadUrl
                + super.toString()
                + "]";
    }

    //region setter and getter
    public String getJobId() {
        return jobId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setOutputUrl(@Nullable String outputUrl) {
        this.outputUrl = outputUrl;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    //endregion

    /**
     * 对外的建造者
     */
    public static class NetConvertTaskInfoBuilder {
        /**
         * The builder has no setter for this or for progress, so each built info starts with an
         * empty job id, progress 0 and floor 0.
         */
        private String jobId = "";
        private File srcFile = null;
        private String fileId = "";
        private int progress = 0;
        private ConverterItem converterItem = null;
        private String deviceId = "";
        private String userId = "";
        private ModuleBuildConfig converterInfo = null;

        public NetConvertTaskInfo build() {
            // Each build makes a new object, so the builder can be reused; the built info holds
            // the same File and item references the builder was given.
            NetConvertTaskInfo mInfo = new NetConvertTaskInfo();
            mInfo.setSrcFile(srcFile);
            mInfo.setJobId(jobId);
            mInfo.setFileId(fileId);
            mInfo.setProgress(progress);
            mInfo.setConverterItem(converterItem);
            mInfo.setDeviceId(deviceId);
            mInfo.setUserId(userId);
            mInfo.setConverterInfo(converterInfo);
            return mInfo;
        }

        public NetConvertTaskInfoBuilder setConverterInfo(ModuleBuildConfig converterInfo) {
            this.converterInfo = converterInfo;
            return this;
        }

        public NetConvertTaskInfoBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public NetConvertTaskInfoBuilder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public NetConvertTaskInfoBuilder setSrcFile(File file) {
            srcFile = file;
            return this;
        }

        public NetConvertTaskInfoBuilder setConverterItem(ConverterItem mConverterItem) {
            this.converterItem = mConverterItem;
            return this;
        }

        public NetConvertTaskInfoBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
