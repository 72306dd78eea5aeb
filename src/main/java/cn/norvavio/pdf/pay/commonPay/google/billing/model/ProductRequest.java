package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The pay server's answer to an order: code 0 with the order id and the links whose first href
 * confirms the purchase, or an error code and message.
 */
public class ProductRequest {
    @JSONField(name = "code")
    private int code;
    @JSONField(name = "msg")
    private String message;
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "links")
    private List<Link> links;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<Link> getLinks() {
        return this.links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public static class Link {
        @JSONField(name = "href")
        private String href;

        public String getHref() {
            return this.href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
