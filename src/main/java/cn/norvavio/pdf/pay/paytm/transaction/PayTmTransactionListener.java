/*
 * Receives what PayTmTransaction forwards: failures from both onRequestFailure and onError arrive
 * in onFailure, bare codes arrive in onErrorCode, and order, payment and data replies each have
 * their own method.
 */
package cn.norvavio.pdf.pay.paytm.transaction;

import cn.norvavio.pdf.pay.paytm.response.PayTmDataResponse;
import cn.norvavio.pdf.pay.paytm.response.PayTmOrderResponse;
import cn.norvavio.pdf.pay.paytm.response.PaymentResponse;

public interface PayTmTransactionListener {

    void onFailure(int resultCode, String msg);

    void onPaymentResponse(PaymentResponse response);

    void onOrderResponse(PayTmOrderResponse response);

    void onDataResponse(PayTmDataResponse response);

    void onErrorCode(int resultCode);
}
