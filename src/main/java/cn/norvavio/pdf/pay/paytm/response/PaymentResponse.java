package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;

/**
 * Reply of the SKU detail request handed to a PaymentCallback; the app reads none of its fields.
 */
public class PaymentResponse extends JsonModel {
}
