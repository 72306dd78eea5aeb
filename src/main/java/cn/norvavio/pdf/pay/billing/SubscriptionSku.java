/*
 * Serializable SKU description that Gson fills from snake_case keys. Its is-methods sort a SKU
 * into weekly, monthly, quarterly, half-yearly or yearly by case-sensitive substring tests on
 * skuType. The predicates can overlap, so callers decide the order in which they test them. A null
 * or empty skuType makes every type predicate return false.
 */
package cn.norvavio.pdf.pay.billing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionSku implements Serializable {
    @SerializedName(value = "sku_name")
    private String skuName;
    @SerializedName(value = "sku_id")
    private String skuId;
    @SerializedName(value = "is_discount")
    private boolean isDiscount;
    @SerializedName(value = "sku_type")
    private String skuType;
    @SerializedName(value = "free_days")
    private int freeDays;

    @SerializedName(value = "pay_ways")
    private String payWays;

    @SerializedName(value = "wps_sku_id")
    private String wpsSkuId;

    public int getFreeDays() {
        return freeDays;
    }

    public String getPayWays() {
        return payWays;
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

    public boolean isDiscount() {
        return isDiscount;
    }

    /**
     * Substring match only: "halfyearly_vip" is true, while "HalfYearly" is false because contains
     * is case-sensitive.
     */
    public boolean isHalfYearly() {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("halfyearly");
    }

    public boolean isMonth () {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("monthly");
    }

    /**
     * Example: skuType "monthly_promo" with freeDays 7 gives true; the same type with freeDays 0
     * gives false while isMonth stays true.
     */
    public boolean isMonthFree () {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("monthly") && freeDays > 0;
    }

    public boolean isQuarterly() {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("quarterly");
    }

    /**
     * Same rule as isMonthFree: "quarterly" must appear in skuType and freeDays must be positive.
     */
    public boolean isQuarterlyFree() {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("quarterly") && freeDays > 0;
    }

    public boolean isWeek() {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("weekly");
    }

    /**
     * True for any skuType that contains "annual" anywhere, for example "annual_discount".
     */
    public boolean isYearly() {
        if (skuTypeNullOrEmpty()) return false;
        return skuType.contains("annual") || skuType.contains("annual cheap");
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPayWays(String payWays) {
        this.payWays = payWays;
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

    /**
     * Each type predicate calls this first, so contains is never reached with a null skuType.
     */
    public boolean skuTypeNullOrEmpty() {
        return skuType == null || skuType.isEmpty();
    }
}
