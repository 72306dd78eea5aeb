/*
 * Reads the device's connectivity and the app's permissions for the ad requests. The three network
 * checks each ask ConnectivityManager for the currently active network, so a missing service or no
 * active network makes them return false.
 */
package com.mopub.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state and permissions, as the ad requests report them.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Null when the connectivity service is unavailable or no network is active; callers count
     * null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The type is checked only after isConnected, so a Wi-Fi link that is still connecting
        // counts as not connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // checkCallingOrSelfPermission also grants the app's own permissions when no IPC call is
        // in progress.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The app's channel, as the app gave it to the ad SDK.
     */
    public static String getChannelFromPackage() {
        // Empty until the app sets a channel through AdConfigUtil.setChannel, since null is stored
        // as "".
        return AdConfigUtil.getChannel();
    }
}
