/*
 * Fastjson-mapped line item of an order, written under sku_id, sku_type, sku_name and sku_count.
 * toString returns that JSON form.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SkuItem implements Serializable {
    @JSONField(name = "sku_count")
    private int skuCount;
    @JSONField(name = "sku_id")
    private long skuId;
    @JSONField(name = "sku_name")
    private String skuName;
    @JSONField(name = "sku_type")
    private int skuType;

    /**
     * The no-arg constructor leaves id, type and count at 0 and the name null, for code that fills
     * the fields through setters.
     */
    public SkuItem() {
    }

    /**
     * The argument order is id, type, name, count. GooglePayDelegate passes 0, the choice's count,
     * the choice's skuId and 1 in those positions.
     */
    public SkuItem(long skuId, int skuType, String skuName, int skuCount) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.skuName = skuName;
        this.skuCount = skuCount;
    }

    public int getSkuCount() {
        return this.skuCount;
    }

    public long getSkuId() {
        return this.skuId;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public int getSkuType() {
        return this.skuType;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
