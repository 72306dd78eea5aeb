package cn.norvavio.pdf.pay.billing.constant;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.text.TextUtils;

import cn.norvavio.pdf.pay.billing.report.PayManager;

/**
 * Constants of the pay SDK.
 */
public class PayConstants {
    /** Pay type of the Google Play channel, handed to PayManager's configuration. */
    public static final int GOOGLE_PAY_TYPE = 1;

    private static final String PAY_HOST = ServerHost.of("https://payment.example");

    /** The server URL that PayManager was given, when it is one, else the pay host. */
    private static String host() {
        String serverUrl = PayManager.getInstance().getServerUrl();
        return !TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("http") ? serverUrl : PAY_HOST;
    }

    public static String getCreateOrderUrl() {
        return host() + "/v1/pay/createOrder";
    }

    public static String getRetryOrderUrl() {
        return host() + "/v1/pay/retryOrder";
    }
}
