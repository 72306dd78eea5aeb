/*
 * Answers whether the active network is connected and what kind it is, all through the
 * ConnectivityManager's active NetworkInfo. The checking methods all funnel into
 * isNetworkAvailable(context, toast), the only place that shows the no-network toast. The
 * one-argument checkNetwork asks for the toast, while the one-argument isNetworkAvailable does
 * not.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.norvavio.pdf.share.R;

/**
 * Whether the device is online; the checks can tell the user with a toast when it is not.
 */
public class NetworkUtils {

    /**
     * Protected rather than private, so a subclass can extend this class.
     */
    protected NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, null stands for no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Whether a network is connected; when not and {@code toast} is set, says so. */
    public static boolean isNetworkAvailable(Context context, boolean toast) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        boolean connected = info != null && info.isConnected();
        // A null context gives false with no toast, since there is no context to show it with.
        if (!connected && toast && context != null) {
            ToastUtil.show(context, R.string.public_upload_no_net);
        }
        return connected;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(context, false);
    }

    public static boolean isNetworkConnected(Context context, boolean toast) {
        return isNetworkAvailable(context, toast);
    }

    public static boolean checkNetwork(Context context, boolean toast) {
        return isNetworkAvailable(context, toast);
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context, true);
    }

    public static boolean checkPermission(Context context, boolean toast) {
        return isNetworkAvailable(context, toast);
    }

    /** "wifi", "2g", "3g", "4g", "5g" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than mobile, such as ethernet, reports "wifi".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Mobile subtypes not listed above, unknown ones included, count as "3g".
            default:
                return "3g";
        }
    }
}
