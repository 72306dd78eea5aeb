/*
 * Describes one SKU offer as the server returns it; a list of these arrives under data in
 * SkuInfoListResponse. Each offer pairs a regular SKU (id, wps id, name, type) with a discount SKU
 * that carries its own id, wps id and name. It also adds pay ways, a display location and a
 * free-day count. Fields are public as well as having getters and setters, and Gson fills them
 * from snake_case keys.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.pdf.share.common.config.ConfigItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuInfo implements ConfigItem {

    @SerializedName("sku_id")
    @Expose
    public String skuId;

    @SerializedName("wps_sku_id")
    @Expose
    public String wpsSkuId;

    @SerializedName("sku_type")
    @Expose
    public String skuType;

    @SerializedName("sku_name")
    @Expose
    public String skuName;

    /**
     * The discount_ fields mirror sku_id, wps_sku_id and sku_name one for one. Nothing here falls
     * back to the regular SKU, so they stay null when their keys are absent.
     */
    @SerializedName("discount_sku_id")
    @Expose
    public String discountSkuId;

    @SerializedName("discount_wps_sku_id")
    @Expose
    public String discountWpsSkuId;

    @SerializedName("discount_sku_name")
    @Expose
    public String discountSkuName;

    /**
     * Unlike the other fields, pay_ways keeps its JSON spelling in the field and accessor names.
     * If it is renamed, getPay_ways and setPay_ways must change with it.
     */
    @SerializedName("pay_ways")
    @Expose
    public String pay_ways;

    @SerializedName("show_location")
    @Expose
    public int showLocation;

    /**
     * Stays 0 when free_days is missing, because Gson leaves an absent int at its default.
     */
    @SerializedName("free_days")
    @Expose
    public int freeDays;

    public String getDiscountSkuId() {
        return discountSkuId;
    }

    public String getDiscountSkuName() {
        return discountSkuName;
    }

    public String getDiscountWpsSkuId() {
        return discountWpsSkuId;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public String getPay_ways() {
        return pay_ways;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getWpsSkuId() {
        return wpsSkuId;
    }

    public void setDiscountSkuId(
            String discountSkuId) {
        this.discountSkuId = discountSkuId;
    }

    public void setDiscountSkuName(
            String discountSkuName) {
        this.discountSkuName = discountSkuName;
    }

    public void setDiscountWpsSkuId(
            String discountWpsSkuId) {
        this.discountWpsSkuId = discountWpsSkuId;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPay_ways(String pay_ways) {
        this.pay_ways = pay_ways;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setWpsSkuId(String wpsSkuId) {
        this.wpsSkuId = wpsSkuId;
    }

    public static class SkuInfoListResponse extends BaseResponse {

        @SerializedName("data")
        @Expose
        private List<SkuInfo> data;

        public List<SkuInfo> getData() {
            return data;
        }

        public void setData(List<SkuInfo> data) {
            this.data = data;
        }
    }
}
