/*
 * Gson model for conversion limits: two file-size caps and a per-page cap. It is parsed from the
 * threshold response, and ConverterConfigStore stores it as JSON.
 */
package cn.norvavio.pdf.converter.library.quota.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConvertThreshold implements Serializable {

    /***  普通用户最大文件限制 **/
    @SerializedName("maxFileSize")
    @Expose
    public long maxFileSize;
    /***  VIP用户最大文件限制 **/
    @SerializedName("vipMaxFileSize")
    @Expose
    public long vipMaxFileSize;
    /***  单页文件限制 **/
    @SerializedName("maxPageSize")
    @Expose
    public float maxPageSize;

    /**
     * Gson uses this no-arg constructor, so fields absent from the JSON stay 0.
     */
    public ConvertThreshold() {}

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public float getMaxPageSize() {
        return maxPageSize;
    }

    public long getVipMaxFileSize() {
        return vipMaxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxPageSize(float maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    public void setVipMaxFileSize(long vipMaxFileSize) {
        this.vipMaxFileSize = vipMaxFileSize;
    }
}
