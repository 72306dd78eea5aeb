/*
 * Holds the reply to an order-create request: a result code and message, the order's string id and
 * numeric database id, and a list of links that each carry an href and a method. PayTmTransaction
 * logs getOrderId and forwards the whole object. PayTmRequestHelper.queryPayUrl builds the pay URL
 * from the href of the first entry in payTmLinks, so that step does not read the top-level href
 * and method.
 */
package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayTmOrderResponse extends JsonModel {
    @Expose
    @SerializedName("action")
    private String action;
    /**
     * This is a primitive, so a reply without a "code" key reads back as 0 rather than null; the
     * same holds for orderDbId.
     */
    @Expose
    @SerializedName("code")
    private int    code;
    @Expose
    @SerializedName("href")
    private String href;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("method")
    private String method;
    @Expose
    @SerializedName("order_db_id")
    private long   orderDbId;
    @Expose
    @SerializedName("order_id")
    private String orderId;
    /**
     * The JSON key is "links". queryPayUrl returns early when this list is null and otherwise
     * reads only element 0.
     */
    @Expose
    @SerializedName("links")
    private List<PayTmLink> payTmLinks;

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getHref() {
        return href;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public long getOrderDbId() {
        return orderDbId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<PayTmLink> getPayTmLinks() {
        return payTmLinks;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOrderDbId(long orderDbId) {
        this.orderDbId = orderDbId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayTmLinks(List<PayTmLink> payTmLinks) {
        this.payTmLinks = payTmLinks;
    }

    /**
     * The Java field hrefUrl is filled from the JSON key "href", so its getter name differs from
     * the key.
     */
    public class PayTmLink extends JsonModel {
        @Expose
        @SerializedName("href")
        private String hrefUrl;
        @Expose
        @SerializedName("method")
        private String method;

        public String getHrefUrl() {
            return hrefUrl;
        }

        public String getMethod() {
            return method;
        }

        public void setHrefUrl(String hrefUrl) {
            this.hrefUrl = hrefUrl;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }
}
