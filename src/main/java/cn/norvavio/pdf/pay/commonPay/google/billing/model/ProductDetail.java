package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * The product that a consumed or acknowledged record stood for.
 */
public class ProductDetail {
    private String productId;
    private String token;

    public ProductDetail(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getToken() {
        return this.token;
    }
}
