/*
 * Carries four string values that Gson reads and writes under snake_case keys, including a
 * one-time pay vip id and a third SKU name. Unlike the other models here, it implements
 * Serializable rather than ConfigItem.
 */
package cn.norvavio.pdf.pay.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdPartyInfo implements Serializable {

    @Expose
    @SerializedName("appsflyer_id")
    private String appsFlyerId;

    @Expose
    @SerializedName("kochava_device_id")
    private String kochavaDeviceId;

    @Expose
    @SerializedName("one_time_pay_vip_id")
    private String oneTimePayVipId;

    /**
     * Uses the same third_sku_name key as OrderInfo.thirdSkuName, so each class reads that value
     * from its own JSON under one name.
     */
    @Expose
    @SerializedName("third_sku_name")
    private String thirdSkuName;

    public String getAppsFlyerId() {
        return appsFlyerId;
    }

    public String getKochavaDeviceId() {
        return kochavaDeviceId;
    }

    public String getOneTimePayVipId() {
        return oneTimePayVipId;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public void setAppsFlyerId(
            String appsFlyerId) {
        this.appsFlyerId = appsFlyerId;
    }

    public void setKochavaDeviceId(
            String kochavaDeviceId) {
        this.kochavaDeviceId = kochavaDeviceId;
    }

    public void setOneTimePayVipId(
            String oneTimePayVipId) {
        this.oneTimePayVipId = oneTimePayVipId;
    }

    public void setThirdSkuName(
            String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }
}
