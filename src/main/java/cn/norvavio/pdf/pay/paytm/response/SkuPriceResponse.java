package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;

/**
 * The "price_infos" object of a SKU detail reply; the app in the build reads none of its fields.
 */
public class SkuPriceResponse extends JsonModel {
}
