/*
 * Receives a product list together with a result code, message and service type.
 */
package cn.norvavio.pdf.pay.google.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductInfo;

import java.util.List;

public interface ProductListCallback {
    void onProductList(int code, String message, String serviceType, List<ProductInfo> productInfoList);
}
