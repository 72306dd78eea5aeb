package cn.norvavio.pdf.scanner.util;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;

/**
 * Which scan filters are for members only: a remote switch each, off unless the remote config
 * turns it on.
 */
public final class ScanPaymentUtil {

    private ScanPaymentUtil() {
    }

    public static boolean isPaymentEnabled(String key) {
        return Boolean.TRUE.equals(CloudControlManager.getInstance().getValue(key, false));
    }
}
