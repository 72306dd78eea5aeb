package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * A held purchase to deliver again: the user, the product, its type, the Play token and the
 * purchase time.
 */
public class ConsumeRequest {
    private final String uid;
    private final String productId;
    private final int productType;
    private final String token;
    private final long timeStamp;

    public ConsumeRequest(String uid, String productId, int productType, String token, long timeStamp) {
        this.uid = uid;
        this.productId = productId;
        this.productType = productType;
        this.token = token;
        this.timeStamp = timeStamp;
    }

    public String getUid() {
        return this.uid;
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

    public long getTimeStamp() {
        return this.timeStamp;
    }
}
