/*
 * Holder with public fields for one purchasable SKU as offered on screen: id, name, description, a
 * count, the store's detail record and a payload string.
 */
package cn.norvavio.pdf.pay.billing;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetailsItem;

public class SkuChoice {

    public String skuId;

    public String skuName;

    public String description;

    public int count;

    public SkuDetailsItem detail;

    public String payload;

    public SkuChoice() {
    }

    /**
     * Leaves detail and payload null.
     */
    public SkuChoice(String skuId, String skuName, String description, int count) {
        this.skuId = skuId;
        this.skuName = skuName;
        this.description = description;
        this.count = count;
    }
}
