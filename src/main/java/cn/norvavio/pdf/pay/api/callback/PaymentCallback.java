package cn.norvavio.pdf.pay.api.callback;

import cn.norvavio.pdf.pay.paytm.response.PaymentResponse;

/**
 * Adds the payment reply, with its status and message, and a result code.
 */
public interface PaymentCallback extends PayCallback{
    void onPaymentResponse(int resultCode, String msg, PaymentResponse response);

    void onResultCode(int resultCode, String msg);
}
