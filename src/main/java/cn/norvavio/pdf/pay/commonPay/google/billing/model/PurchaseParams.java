/*
 * Describes one purchase to launch. The product, order id, confirm URL, user and region are fixed
 * at construction. The pay info and Play's quoted price are set afterwards by setters. Product
 * type uses the same numbering as SkuRequest, 1 for in-app and 2 for subscription.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * One purchase to launch: the product and its type, the server's order id and confirm URL, the
 * user and region, the chosen plan, and the price that Play quoted for it.
 */
public class PurchaseParams {
    private final int productType;
    private final String productId;
    /**
     * The URL the purchase is confirmed against once Play finishes.
     */
    private final String confirmUrl;
    private final String orderId;
    private final String uid;
    private final String region;
    /**
     * Typed as Object, so callers cast it to whatever they stored; it is null until setPayInfo
     * runs.
     */
    private Object payInfo;
    /**
     * Micros kept as a String, unlike the long in ProductInfo, so callers convert it when copying.
     */
    private String priceAmountMicros;
    private String priceCurrencyCode;

    /**
     * The price fields are not set here, so they stay null until their setters run.
     */
    public PurchaseParams(int productType, String productId, String confirmUrl, String orderId,
                          String uid, String region) {
        this.productType = productType;
        this.productId = productId;
        this.confirmUrl = confirmUrl;
        this.orderId = orderId;
        this.uid = uid;
        this.region = region;
    }

    public int getProductType() {
        return this.productType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getConfirmUrl() {
        return this.confirmUrl;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getUid() {
        return this.uid;
    }

    public String getRegion() {
        return this.region;
    }

    public Object getPayInfo() {
        return this.payInfo;
    }

    public void setPayInfo(Object payInfo) {
        this.payInfo = payInfo;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
