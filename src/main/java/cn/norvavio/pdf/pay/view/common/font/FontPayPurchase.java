package cn.norvavio.pdf.pay.view.common.font;

import cn.norvavio.pdf.pay.paytm.response.SkuInfoResponse;

/**
 * The font page's price source outside Google Play: FontPurchaseAdapter asks it for a font
 * package's price by the SKU type, and shows the reply when Play is unavailable.
 */
public interface FontPayPurchase {
    void queryPrice(String skuType, PriceCallback callback);

    interface PriceCallback {
        void onPrice(SkuInfoResponse response);
    }
}
