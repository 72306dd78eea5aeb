/*
 * Models a permit returned under data in PermitInfoResponse: an id, an owner uid, a type id, an
 * expiry and the server's current time, all kept as strings from JSON. The expiry and current time
 * hold seconds as text. The getters parse them and scale them to milliseconds, returning either a
 * long or, for the expiry, text formatted by TimeUtil.formatDate.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.pdf.share.common.config.ConfigItem;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PermitInfo implements ConfigItem {

    @SerializedName("expire_time")
    @Expose
    private String expireTime;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("now")
    @Expose
    private String nowTime;

    @SerializedName("permit_type_id")
    @Expose
    private String permitTypeId;

    @SerializedName("uid")
    @Expose
    private String uid;

    public String getExpireTime() {
        // Long.valueOf parses the string and the product is a long, so "1500" gives 1,500,000 ms.
        // A null or non-numeric string throws NumberFormatException, and both getLong methods
        // behave the same way.
        return TimeUtil.formatDate(new Date(Long.valueOf(expireTime) * 1000));
    }

    public String getId() {
        return id;
    }

    public long getLongExpireTime() {
        return Long.valueOf(expireTime) * 1000;
    }

    public long getLongNowTime() {
        return Long.valueOf(nowTime) * 1000;
    }

    /**
     * Unlike getLongNowTime, this returns the raw seconds string unchanged.
     */
    public String getNowTime() {
        return nowTime;
    }

    public String getPermitTypeId() {
        return permitTypeId;
    }

    public String getUid() {
        return uid;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPermitTypeId(String permitTypeId) {
        this.permitTypeId = permitTypeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static class PermitInfoResponse extends BaseResponse {

        @SerializedName("data")
        @Expose
        private PermitInfo data;

        public PermitInfo getData() {
            return data;
        }

        public void setData(PermitInfo data) {
            this.data = data;
        }
    }

}
