package cn.norvavio.pdf.pay.api.callback;

import cn.norvavio.pdf.pay.paytm.response.PaymentResponse;

/**
 * Adds the payment result, with its signature, and a per-SKU error code.
 */
public interface PaymentCallback extends PayCallback{
    void onPaymentResult(int responseCode, String inAppDataSignature, PaymentResponse response);

    void onPayError(int iapyErrorResponse, String skuId);
}
