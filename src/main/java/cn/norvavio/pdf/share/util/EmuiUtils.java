/*
 * Reports whether the device maker's name, lower-cased with the root locale, contains "huawei" or
 * "honor"; a null maker name counts as neither.
 */
package cn.norvavio.pdf.share.util;

import android.os.Build;

import java.util.Locale;

/**
 * Whether the device runs Huawei's EMUI.
 */
public final class EmuiUtils {

    private EmuiUtils() {
    }

    public static boolean isEmui() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }
}
