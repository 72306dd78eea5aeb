package cn.norvavio.pdf.pay.api.callback;

import cn.norvavio.pdf.pay.paytm.response.PayStatusResponse;

/**
 * Adds the transaction status reply to the shared failure and error hooks.
 */
public interface PayStatusCallback extends PayCallback{
    void onPayStatusResponse(PayStatusResponse statusResponse);
}
