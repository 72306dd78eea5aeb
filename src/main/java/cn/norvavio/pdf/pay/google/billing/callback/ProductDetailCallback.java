/*
 * Receives one product's details with a result code and message.
 */
package cn.norvavio.pdf.pay.google.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;

public interface ProductDetailCallback {
    void onProductDetail(int code, String message, ProductDetail productDetail);
}
