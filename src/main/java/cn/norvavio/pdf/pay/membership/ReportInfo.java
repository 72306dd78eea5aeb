/*
 * Collects four attribution values through setters and lets Gson write them under snake_case keys.
 * Each field carries Expose, so it is still written when Gson is built to skip fields without that
 * marker.
 */
package cn.norvavio.pdf.pay.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attribution details sent with an order, as JSON, so the pay server can report the purchase.
 */
public class ReportInfo {
    @SerializedName("third_sku_name")
    @Expose
    private String thirdSkuName;
    @SerializedName("one_time_pay_vip_id")
    @Expose
    private String oneTimePayVipId;
    @SerializedName("apps_flyer_id")
    @Expose
    private String appsFlyerId;
    @SerializedName("kochava_device_id")
    @Expose
    private String kochavaDeviceId;

    /**
     * There are no getters, so values leave only through Gson's field serialization. A field that
     * is never set stays null, and Gson leaves it out by default.
     */
    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }

    public void setOneTimePayVipId(String oneTimePayVipId) {
        this.oneTimePayVipId = oneTimePayVipId;
    }

    public void setAppsFlyerId(String appsFlyerId) {
        this.appsFlyerId = appsFlyerId;
    }

    public void setKochavaDeviceId(String kochavaDeviceId) {
        this.kochavaDeviceId = kochavaDeviceId;
    }
}
