package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Products to look up on Play: their type (1 in-app, 2 subscription), ids and, for a group query,
 * the group id.
 */
public class SkuRequest {
    private final int productType;
    private final List<String> skuList;
    private String uid;

    public SkuRequest(int productType, String sku) {
        this.productType = productType;
        this.skuList = new ArrayList<>();
        this.skuList.add(sku);
    }

    public SkuRequest(int productType, List<String> skuList) {
        this.productType = productType;
        this.skuList = skuList;
    }

    public int getProductType() {
        return this.productType;
    }

    public List<String> getSkuList() {
        return this.skuList;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
