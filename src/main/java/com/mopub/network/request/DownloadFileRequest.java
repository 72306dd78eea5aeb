/*
 * Describes a file download: the base request settings plus a callback, a target directory, a file
 * name and a flag for resumable transfer. Instances come from Builder.build, which reaches the
 * protected constructor by reflection. newBuilder turns a request back into a builder that carries
 * all four download fields.
 */
package com.mopub.network.request;

import com.mopub.network.response.DownloadCallback;

/**
 * 下载请求Request
 * <p>
 * 推荐使用 DownloadFileRequest.Builder
 */
public class DownloadFileRequest extends BaseHttpRequest {

    protected DownloadCallback callback;

    //保存下载到本地的文件夹
    protected String saveFileDir;

    //保存下载到本地的文件名称
    protected String saveFileName;

    //是否启用断点续传
    protected boolean useBrokenPoint;

    /**
     * Runs the base copy first, then takes the download fields from the same builder.
     */
    protected DownloadFileRequest(Builder builder) {
        super(builder);
        this.saveFileDir = builder.saveFileDir;
        this.saveFileName = builder.saveFileName;
        this.useBrokenPoint = builder.useBrokenPoint;
        this.callback = builder.downloadCallback;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public String getSaveFileDir() {
        return saveFileDir;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public boolean isUseBrokenPoint() {
        return useBrokenPoint;
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder extends BaseBuilder<Builder, DownloadFileRequest> {

        /**
         * Stored on the request as callback and read back through getCallback.
         */
        protected DownloadCallback downloadCallback;

        //保存下载到本地的文件夹
        protected String saveFileDir;

        //保存下载到本地的文件名称
        protected String saveFileName;

        //是否启用断点续传
        protected boolean useBrokenPoint = false;

        /**
         * Passes its own class and DownloadFileRequest.class so that the base build can find
         * DownloadFileRequest(Builder).
         */
        public Builder() {
            super(Builder.class, DownloadFileRequest.class);
        }

        /**
         * Reached through newBuilder. Copies the base fields and then each download field from the
         * request.
         */
        protected Builder(DownloadFileRequest request) {
            super(Builder.class, DownloadFileRequest.class, request);
            this.saveFileDir = request.saveFileDir;
            this.saveFileName = request.saveFileName;
            this.useBrokenPoint = request.useBrokenPoint;
            this.downloadCallback = request.callback;
        }

        public Builder setDownloadCallback(DownloadCallback callback) {
            downloadCallback = callback;
            return this;
        }

        public Builder setSaveFileDir(String saveFileDir) {
            this.saveFileDir = saveFileDir;
            return this;
        }

        public Builder setSaveFileName(String saveFileName) {
            this.saveFileName = saveFileName;
            return this;
        }

        /**
         * Off unless set here, because the builder field starts false.
         */
        public Builder setUseBrokenPoint(boolean useBrokenPoint) {
            this.useBrokenPoint = useBrokenPoint;
            return this;
        }


    }
}
