/*
 * Receives a purchase's result code, message and details, plus a separate finish signal.
 */
package cn.norvavio.pdf.pay.google.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayResultInfo;

public interface OrderCallback {
    void onOrderResult(int code, String message, PayResultInfo resultInfo);

    void onFinish();
}
