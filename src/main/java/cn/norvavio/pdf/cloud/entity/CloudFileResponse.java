/*
 * Gson wrapper whose single field maps the "fileinfo" JSON key to a CloudFileInfo, reached through
 * getFileInfo.
 */
package cn.norvavio.pdf.cloud.entity;

import cn.norvavio.pdf.share.model.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudFileResponse extends JsonModel {
    @Expose
    @SerializedName("fileinfo")
    private CloudFileInfo mFileInfo;

    public CloudFileInfo getFileInfo() {
        return mFileInfo;
    }

    public void setFileInfo(CloudFileInfo mFileInfo) {
        this.mFileInfo = mFileInfo;
    }
}
