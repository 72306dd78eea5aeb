/*
 * Models the membership state the server returns under the data key of MembershipStatusResponse.
 * Gson fills it by field, using the snake_case names in @SerializedName. Trial eligibility,
 * expiry, a free-trial flag, the server's current time and a count of free days are stored as
 * received, with no conversion.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.pdf.share.common.config.ConfigItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipStatus implements ConfigItem {

    /**
     * Gson binds by field, so the JSON key can_trial reaches isCanTrial whatever the
     * isCanTrial()/setCanTrial accessors are called.
     */
    @SerializedName("can_trial")
    @Expose
    private boolean isCanTrial;

    @SerializedName("expire_time")
    @Expose
    private long expireTime;

    @SerializedName("free_trial_flag")
    @Expose
    private boolean freeTrialFlag;

    /**
     * The server's own time arrives beside expire_time in the same response and is kept unscaled;
     * unlike PermitInfo, nothing here multiplies it by 1000.
     */
    @SerializedName("now")
    @Expose
    private long nowTime;

    @SerializedName("vip_free_days")
    @Expose
    private int vipFreeDays;

    public long getExpireTime() {
        return expireTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public int getVipFreeDays() {
        return vipFreeDays;
    }

    public boolean isCanTrial() {
        return isCanTrial;
    }

    public boolean isFreeTrialFlag() {
        return freeTrialFlag;
    }

    public void setCanTrial(boolean canTrial) {
        isCanTrial = canTrial;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFreeTrialFlag(boolean freeTrialFlag) {
        this.freeTrialFlag = freeTrialFlag;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setVipFreeDays(int vipFreeDays) {
        this.vipFreeDays = vipFreeDays;
    }

    public static class MembershipStatusResponse extends BaseResponse {

        @SerializedName("data")
        @Expose
        private MembershipStatus data;

        public MembershipStatus getData() {
            return data;
        }

        public void setData(MembershipStatus data) {
            this.data = data;
        }
    }
}
