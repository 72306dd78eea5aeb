package cn.norvavio.pdf.pay.api.callback;

import cn.norvavio.pdf.pay.paytm.response.PayTmOrderResponse;

/**
 * Adds the created-order reply to the shared failure and error hooks.
 */
public interface OrderCallback extends PayCallback{
    void onOrderResponse(PayTmOrderResponse orderResponse);
}
