/*
 * Wraps one purchase record that the server returns under data, read into PurchaseRecord by Gson.
 * The record keeps an int date and id, plus string payment, product, token and wpsid fields,
 * stored as received. Unlike the other response types here, several JSON keys are camelCase
 * (productId, purchaseToken) rather than snake_case. Renaming those @SerializedName values changes
 * which keys are read.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.pdf.share.common.config.ConfigItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinglePurchaseResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PurchaseRecord data;

    public PurchaseRecord getData() {
        return data;
    }

    public void setData(
            PurchaseRecord data) {
        this.data = data;
    }

    /**
     * Static, so Gson can construct it without an enclosing SinglePurchaseResponse. It implements
     * ConfigItem, as MembershipStatus, OrderInfo and SkuInfo do.
     */
    public static class PurchaseRecord implements ConfigItem {

        @SerializedName("date")
        @Expose
        private int date;

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("payment")
        @Expose
        private String payment;

        @SerializedName("productId")
        @Expose
        private String productId;

        @SerializedName("purchaseToken")
        @Expose
        private String purchaseToken;

        /**
         * The JSON key is the lowercase wpsid, and the accessors getWpsid and setWpsid follow that
         * spelling, while the field itself is wpsId.
         */
        @SerializedName("wpsid")
        @Expose
        private String wpsId;

        public int getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getPayment() {
            return payment;
        }

        public String getProductId() {
            return productId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getWpsid() {
            return wpsId;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPayment(
                String payment) {
            this.payment = payment;
        }

        public void setProductId(
                String productId) {
            this.productId = productId;
        }

        public void setPurchaseToken(
                String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        public void setWpsid(
                String wpsId) {
            this.wpsId = wpsId;
        }
    }

}
