/*
 * Base for cloud-control items that carry an on/off status, a clickable flag, effective and expiry
 * times kept as "yyyy-MM-dd HH:mm" strings, and a result code. Only status is interpreted here,
 * through isStatusOpen. Subclasses add nothing but a function name, and their fields map from JSON
 * keys through SerializedName.
 */
package cn.norvavio.pdf.share.cloudcontrol.config;

import cn.norvavio.pdf.share.common.bean.ConfigItem;

import com.google.gson.annotations.SerializedName;

public abstract class StatusConfig implements ConfigItem {
    private final String TURN_ON = "on";
    private final String TURN_OFF = "off";

    @SerializedName("onclickable")
    private String onclickable = "off";

    @SerializedName("effectiveDate")
    private String effectiveDate = "1997-01-01 00:00";

    @SerializedName("expireTime")
    private String expireTime = "1997-01-01 00:00";

    /**
     * Defaults to "on", so an item whose JSON has no status key counts as open.
     */
    @SerializedName("status")
    private String status = TURN_ON;

    @SerializedName("result")
    private int result = 0;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getOnclickable() {
        return onclickable;
    }

    public int getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**云端控制状态是否打开。
     */
    public boolean isStatusOpen() {
        // Only the exact, case-sensitive "on" returns true; null, "off" and any other text, such
        // as "ON", return false.
        if (getStatus() == null) {
            return false;
        }

        if (getStatus().equals(TURN_ON)) {
            return true;
        } else if (getStatus().equals(TURN_OFF)) {
            return false;
        }

        return false;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setOnclickable(String onclickable) {
        this.onclickable = onclickable;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
