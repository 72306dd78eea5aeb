package cn.norvavio.pdf.pay.api.callback;

import error.PayException;

/**
 * Base hook for every pay step: a failure status from the server, or an error before a reply.
 */
public interface PayCallback {
    void onRequestFailure(int resultCode, String msg);

    void onError(PayException e, int resultCode);
}
