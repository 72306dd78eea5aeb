/*
 * Hands out PayTm request helpers from one lazily created factory, and getInstance is synchronized
 * so concurrent first calls still share one instance.
 */
package cn.norvavio.pdf.pay.api.helper;

import cn.norvavio.pdf.pay.paytm.transaction.PayTmRequestHelper;

public class PayChannelFactory {
    private static PayChannelFactory instance;

    public static synchronized PayChannelFactory getInstance() {
        if (instance == null) {
            instance = new PayChannelFactory();
        }
        return instance;
    }

    public PayTmRequestHelper createChannel(String channel) {
        // A null channel throws here, and the match ignores case, so "paytm" also matches.
        if (channel.equalsIgnoreCase("PayTm")) {
            return new PayTmRequestHelper();
        }

        // every other channel falls back to PayTm as well
        return new PayTmRequestHelper();
    }
}
