/*
 * Maps a JSON object whose "PAY_TM" key holds the product and pricing details for that pay way;
 * PayTmTransaction.buildRequestParams passes the same string to PayParams. The outer class only
 * wraps the nested PayTmProductInfo. SkuInfoResponse holds it under "payment_infos", so a full
 * read goes sku.getPaymentInfoResponse().getPayTmResponse().getFirstCyclePrice(), and each step is
 * null when its key is missing.
 */
package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmPaymentInfoResponse extends JsonModel {
    /**
     * This field is named payTmResponse but typed PayTmProductInfo. The inner class reuses the
     * same name for a String, so the two getters with that name return different things.
     */
    @Expose
    @SerializedName("PAY_TM")
    private PayTmProductInfo payTmResponse;

    public PayTmProductInfo getPayTmResponse() {
        return payTmResponse;
    }

    public void setPayTmResponse(PayTmProductInfo payTmResponse) {
        this.payTmResponse = payTmResponse;
    }

    public class PayTmProductInfo extends JsonModel{
        /**
         * Two icon strings are kept: "android_pay_way_icon" here and "pay_way_icon" below, each
         * read through its own getter.
         */
        @Expose
        @SerializedName("android_pay_way_icon")
        private String androidPayWayIcon;
        @Expose
        @SerializedName("first_cycle_currency")
        private String firstCycleCurrency;
        /**
         * This is an int, so a missing key reads back as 0, and the value carries no unit by
         * itself. firstCycleCurrency and firstCycleSymbol are stored beside it as separate
         * strings.
         */
        @Expose
        @SerializedName("first_cycle_price")
        private int    firstCyclePrice;
        @Expose
        @SerializedName("first_cycle_symbol")
        private String firstCycleSymbol;
        /**
         * Despite its name, this field holds the JSON "pay_way" string; for example,
         * sku.getPaymentInfoResponse().getPayTmResponse().getPayTmResponse() returns that string.
         */
        @Expose
        @SerializedName("pay_way")
        private String payTmResponse;
        @Expose
        @SerializedName("pay_way_icon")
        private String payWayIcon;
        @Expose
        @SerializedName("product_id")
        private String productId;
        @Expose
        @SerializedName("refer_name")
        private String referName;

        public String getAndroidPayWayIcon() {
            return androidPayWayIcon;
        }

        public String getFirstCycleCurrency() {
            return firstCycleCurrency;
        }

        public int getFirstCyclePrice() {
            return firstCyclePrice;
        }

        public String getFirstCycleSymbol() {
            return firstCycleSymbol;
        }

        public String getPayTmResponse() {
            return payTmResponse;
        }

        public String getPayWayIcon() {
            return payWayIcon;
        }

        public String getProductId() {
            return productId;
        }

        public String getReferName() {
            return referName;
        }

        public void setAndroidPayWayIcon(String androidPayWayIcon) {
            this.androidPayWayIcon = androidPayWayIcon;
        }

        public void setFirstCycleCurrency(String firstCycleCurrency) {
            this.firstCycleCurrency = firstCycleCurrency;
        }

        public void setFirstCyclePrice(int firstCyclePrice) {
            this.firstCyclePrice = firstCyclePrice;
        }

        public void setFirstCycleSymbol(String firstCycleSymbol) {
            this.firstCycleSymbol = firstCycleSymbol;
        }

        public void setPayTmResponse(String payTmResponse) {
            this.payTmResponse = payTmResponse;
        }

        public void setPayWayIcon(String payWayIcon) {
            this.payWayIcon = payWayIcon;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setReferName(String referName) {
            this.referName = referName;
        }
    }
}
