/*
 * Holds the body of an order-creation request, and each field's @SerializedName gives Gson its
 * snake_case JSON key. The constructor fills the session, order type, client details, pay way,
 * platform, extern info and cart, sets region to "INR" and builds reqParam once as a JSON text
 * holding the currency. Country, desc, ip, email, language, source and channel stay null until
 * their setters are called. Getters and setters read and write the fields directly, with no
 * checks.
 */
package cn.norvavio.pdf.pay.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.norvavio.pdf.share.model.JsonModel;

public class OrderRequest extends JsonModel {

    // wps sid
    @Expose
    @SerializedName("wps_sid")
    private String wpsSid;

    /**
     * A primitive int, so an order type that was never set is written as 0 rather than left out.
     */
    @Expose
    @SerializedName("order_type")
    private int orderType;

    @Expose
    @SerializedName("client_id")
    private String clientId;

    @Expose
    @SerializedName("client")
    private String client;

    @Expose
    @SerializedName("client_version")
    private String clientVersion;

    @Expose
    @SerializedName("pay_way")
    private String payWay;

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("extern_order_info")
    private String externOrderInfo;

    /**
     * The Java name cardInfos maps to the key cart_infos, and the caller's list is stored itself,
     * so later edits to that list change this request's cart.
     */
    @Expose
    @SerializedName("cart_infos")
    private List<SkuInfo> cardInfos;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("ip")
    private String ip;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Holds JSON as text, so Gson writes it as one string value inside the body, e.g.
     * "{\"currency\":\"INR\"}", not as a nested object.
     */
    @Expose
    @SerializedName("req_param")
    private String reqParam;


    // the channel argument is not stored
    public OrderRequest(String wpsSid, int orderType, String clientId, String client,
                        String clientVersion, String payway, String platform,
                        String externOrderInfo, String channel, List<SkuInfo> cardInfos) {
        this.wpsSid = wpsSid;
        this.orderType = orderType;
        this.clientId = clientId;
        this.client = client;
        this.clientVersion = clientVersion;
        this.payWay = payway;
        this.platform = platform;
        this.externOrderInfo = externOrderInfo;
        // Region is not taken from any argument; it is always "INR" after construction, and only
        // setRegion replaces it.
        this.region = "INR";
        this.cardInfos = cardInfos;
        // Computed once here, so later setter calls never rebuild it; only setReqParam changes it.
        this.reqParam = buildReqParam();
    }

    /**
     * Returns {"currency":"INR"}; if put throws, the exception is printed and skipped, and the
     * result is {}.
     */
    private String buildReqParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("currency", "INR");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * Returns the stored list itself, so changes made through it affect this request.
     */
    public List<SkuInfo> getCardInfos() {
        return cardInfos;
    }

    /**
     * Null until setChannel is called.
     */
    public String getChannel() {
        return channel;
    }

    public String getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public String getExternOrderInfo() {
        return externOrderInfo;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getReqParam() {
        return reqParam;
    }

    public String getSource() {
        return source;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    public void setCardInfos(List<SkuInfo> cardInfos) {
        this.cardInfos = cardInfos;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternOrderInfo(String externOrderInfo) {
        this.externOrderInfo = externOrderInfo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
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

    /**
     * The given text is stored as is and replaces the currency JSON built in the constructor.
     */
    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }
}
