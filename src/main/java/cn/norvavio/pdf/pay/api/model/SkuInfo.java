/*
 * Describes one cart entry of an order, with its SKU id, type, name and count, each written by
 * Gson under a snake_case key.
 */
package cn.norvavio.pdf.pay.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.model.JsonModel;

public class SkuInfo extends JsonModel {

    /**
     * Held as an int here, while buildSkuDetailUrl takes the SKU id as a String.
     */
    @SerializedName("sku_id")
    @Expose
    private int skuId;

    @SerializedName("sku_type")
    @Expose
    private int skuType;

    @SerializedName("sku_name")
    @Expose
    private String skuName;

    /**
     * No range check, so zero or negative counts are kept as given.
     */
    @SerializedName("sku_count")
    @Expose
    private int skuCount;

    /**
     * Leaves the ints at 0 and the name null, and Gson can use it when reading JSON.
     */
    public SkuInfo() {
    }

    public SkuInfo(int skuId, int skuType, String skuName, int skuCount) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.skuName = skuName;
        this.skuCount = skuCount;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }
}
