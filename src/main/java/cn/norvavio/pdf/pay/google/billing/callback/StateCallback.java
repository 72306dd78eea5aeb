/*
 * Receives a start signal and, separately, a product request that is ready.
 */
package cn.norvavio.pdf.pay.google.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductRequest;

public interface StateCallback {
    void onStart();

    void onRequestReady(ProductRequest productRequest);
}
