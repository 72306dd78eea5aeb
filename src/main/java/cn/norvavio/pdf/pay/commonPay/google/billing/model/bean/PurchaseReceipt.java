/*
 * Holds the four values of one in-app purchase receipt, fixed when it is built. fastjson writes
 * them under the JSON keys order_id, purchase_token, amount and currency, and submitReceipt posts
 * that JSON to the order's confirm URL.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The receipt sent to the order's confirm URL once Play reports an in-app purchase.
 */
public class PurchaseReceipt {
    private final String orderId;
    private final String purchaseToken;
    private final String amount;
    private final String currency;

    public PurchaseReceipt(String orderId, String purchaseToken, String amount, String currency) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.amount = amount;
        this.currency = currency;
    }

    /**
     * The JSON names sit on the getters because the fields carry no annotation, so serialization
     * reads each value through its getter.
     */
    @JSONField(name = "order_id")
    public String getOrderId() {
        return this.orderId;
    }

    @JSONField(name = "purchase_token")
    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    @JSONField(name = "amount")
    public String getAmount() {
        return this.amount;
    }

    @JSONField(name = "currency")
    public String getCurrency() {
        return this.currency;
    }
}
