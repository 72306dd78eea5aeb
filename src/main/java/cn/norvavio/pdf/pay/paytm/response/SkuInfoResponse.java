/*
 * Maps one SKU entry: its id, type and client app id as strings, plus three nested objects for
 * prices ("price_infos"), payment details ("payment_infos") and base order info ("base_info").
 * Reading the PAY_TM details goes through paymentInfoResponse and then its PayTmProductInfo. Any
 * nested getter returns null when that key was absent, so each level needs a null check before
 * reading further.
 */
package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkuInfoResponse extends JsonModel {
    /**
     * The field name starts with a capital letter and its accessors follow it, so they are
     * getPayTmSkuPriceResponse and setPayTmSkuPriceResponse while the JSON key is "price_infos".
     */
    @Expose
    @SerializedName("price_infos")
    private SkuPriceResponse PayTmSkuPriceResponse;

    @Expose
    @SerializedName("client_app_id")
    private String clientAppId;

    @Expose
    @SerializedName("payment_infos")
    private PayTmPaymentInfoResponse paymentInfoResponse;

    @Expose
    @SerializedName("base_info")
    private OrderBaseInfo            skuBaseInfo;

    @Expose
    @SerializedName("sku_id")
    private String skuId;

    @Expose
    @SerializedName("sku_type")
    private String skuType;


    public String getClientAppId() {
        return clientAppId;
    }

    public SkuPriceResponse getPayTmSkuPriceResponse() {
        return PayTmSkuPriceResponse;
    }

    public PayTmPaymentInfoResponse getPaymentInfoResponse() {
        return paymentInfoResponse;
    }

    public OrderBaseInfo getSkuBaseInfo() {
        return skuBaseInfo;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuType() {
        return skuType;
    }


    public void setClientAppId(String clientAppId) {
        this.clientAppId = clientAppId;
    }

    public void setPayTmSkuPriceResponse(SkuPriceResponse PayTmSkuPriceResponse) {
        this.PayTmSkuPriceResponse = PayTmSkuPriceResponse;
    }

    public void setPaymentInfoResponse(PayTmPaymentInfoResponse paymentInfoResponse) {
        this.paymentInfoResponse = paymentInfoResponse;
    }

    public void setSkuBaseInfo(OrderBaseInfo skuBaseInfo) {
        this.skuBaseInfo = skuBaseInfo;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }
}
