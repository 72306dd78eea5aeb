package cn.norvavio.pdf.share.util;

import android.os.Build;

import java.util.Locale;

/**
 * The device facts a feedback mail carries: model, Android version and language.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
