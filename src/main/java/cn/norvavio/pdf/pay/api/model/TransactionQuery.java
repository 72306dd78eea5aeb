/*
 * Groups the identifiers of one transaction: session id, mobile number, email, order id, platform
 * and client version. PayUrlBuilder reads all of them except clientVersion for the pay URL, and
 * only wpsSid, orderId and platform for the status URL. clientVersion goes into neither URL.
 */
package cn.norvavio.pdf.pay.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.model.JsonModel;

public class TransactionQuery extends JsonModel {
    @SerializedName("wps_sid")
    @Expose
    private String wpsSid;

    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("order_id")
    @Expose
    private String orderId;

    @SerializedName("platform")
    @Expose
    private String platform;

    @SerializedName("client_version")
    @Expose
    private String clientVersion;

    /**
     * Arguments are stored as given with no null or format checks, so a null orderId shows up as
     * order_id=null in the built URLs.
     */
    public TransactionQuery(String wpsSid, String mobileNo, String email, String orderId,
                            String platform, String clientVersion) {
        this.wpsSid = wpsSid;
        this.mobileNo = mobileNo;
        this.email = email;
        this.orderId = orderId;
        this.platform = platform;
        this.clientVersion = clientVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * A URL already built keeps the old order id, because it is a separate String made when the
     * builder was called.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }
}
