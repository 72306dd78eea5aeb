package cn.norvavio.pdf.pay.api.callback;

import billing.PayResult;

/**
 * Base hook for every pay step: failure status plus the final pay result.
 */
public interface PayCallback {
    void onFailure(int status, String message);

    void onPayResult(PayResult response, int orderType);
}
