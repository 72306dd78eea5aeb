package cn.norvavio.pdf.pay.commonPay.google.billing.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The pay server's answer to an order sent again for a held purchase: code 0 or 128 lets it be finished, -13 means delivery failed.
 */
public class RetryResult {
    @JSONField(name = "code")
    private int code;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "token")
    private String token;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
