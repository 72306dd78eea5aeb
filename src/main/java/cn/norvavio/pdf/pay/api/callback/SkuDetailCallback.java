package cn.norvavio.pdf.pay.api.callback;

import cn.norvavio.pdf.pay.paytm.response.PayTmDataResponse;

/**
 * Adds the SKU detail reply to the shared failure and error hooks.
 */
public interface SkuDetailCallback extends PayCallback {
    void onDataResponse(PayTmDataResponse response);
}
