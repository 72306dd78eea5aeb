/*
 * Gson model for a file-info JSON object: the download URL under "url", sha1 and md5 checksums,
 * and the "real_store" and "store" values, each with a getter and setter.
 */
package cn.norvavio.pdf.cloud.entity;

import cn.norvavio.pdf.share.model.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudFileInfo extends JsonModel {
    @Expose
    @SerializedName("url")
    private String downloadUrl;
    @Expose
    @SerializedName("sha1")
    private String sha1;
    @Expose
    @SerializedName("md5")
    private String md5;
    @Expose
    @SerializedName("real_store")
    private String realStore;
    @Expose
    @SerializedName("store")
    private String store;

    /**
     * No-argument constructor, which Gson can use to create the instance before filling its
     * fields.
     */
    public CloudFileInfo() {

    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getRealStore() {
        return realStore;
    }

    public String getSha1() {
        return sha1;
    }

    public String getStore() {
        return store;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRealStore(String realStore) {
        this.realStore = realStore;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
