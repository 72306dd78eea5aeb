/*
 * Carries the account and payment fields for one pay call. The constructor takes the session id
 * and pay way, reads region and email from the AccountPrefs singleton, and fixes platform "WEB",
 * client "ANDROID" and an empty mobile number. Setters can overwrite any of these afterwards.
 */
package cn.norvavio.pdf.pay.api.model;

import android.text.TextUtils;

import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.model.JsonModel;

public class PayParams extends JsonModel {

    private String email;
    private String mobileNo;
    private String wpsSid;
    private String region;
    private String platform;
    private String payWay;
    private String client;
    private String clientId;

    public PayParams(String wpsSid, String payWay) {
        this.wpsSid = wpsSid;
        // Region and email are read once here, so later changes in AccountPrefs reach this object
        // only through the setters.
        this.region = AccountPrefs.getInstance().getRegion();
        this.email = AccountPrefs.getInstance().getEmail();
        this.platform = "WEB";
        this.payWay = payWay;
        this.client = "ANDROID";
        // Starts as empty text rather than null.
        this.mobileNo = "";
    }

    public String getClient() {
        return client;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPayWay() {
        // A null or empty pay way becomes "PAY_TM" and is written back to the field, so this
        // getter changes state; e.g. new PayParams(sid, "") then getPayWay() returns "PAY_TM".
        if (TextUtils.isEmpty(payWay)) {
            payWay = "PAY_TM";
        }
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }

    // always returns the fixed service client id, ignoring the stored field
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }
}
