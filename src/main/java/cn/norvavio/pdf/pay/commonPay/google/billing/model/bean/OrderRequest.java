/*
 * Serializable bean describing a purchase to report: user id, product id and type, package name,
 * purchase token, currency and amount. Fastjson maps each field to the snake_case key in its
 * JSONField annotation. toString returns that JSON rather than a debug text, so renaming a key
 * changes what toString produces.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderRequest implements Serializable {
    /**
     * The amount is kept as text, so no rounding or number format is applied here.
     */
    @JSONField(name = "amount")
    private String amount;
    @JSONField(name = "currency")
    private String currency;
    @JSONField(name = "package_name")
    private String packageName;
    @JSONField(name = "product_id")
    private String productId;
    @JSONField(name = "product_type")
    private int productType;
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "uid")
    private String uid;

    /**
     * The constructor order differs from the field order: uid, productId, packageName, token,
     * currency, amount, productType. Positional callers must match it.
     */
    public OrderRequest(String uid, String productId, String packageName, String token, String currency, String amount, int productType) {
        this.uid = uid;
        this.productId = productId;
        this.packageName = packageName;
        this.token = token;
        this.currency = currency;
        this.amount = amount;
        this.productType = productType;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getProductId() {
        return this.productId;
    }

    public int getProductType() {
        return this.productType;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
