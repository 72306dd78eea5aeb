package cn.norvavio.pdf.pay.api.callback;

import cn.norvavio.pdf.pay.paytm.response.PayTmDataResponse;

/**
 * Adds the SKU detail reply to the shared failure and result hooks.
 */
public interface SkuDetailCallback extends PayCallback {
    void onSkuDetail(PayTmDataResponse response);
}
