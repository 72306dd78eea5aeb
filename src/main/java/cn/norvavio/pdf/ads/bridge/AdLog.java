/*
 * Gates the ad SDK's logcat output on one switch, so debug, info (and its alias i) and w write
 * nothing until setEnabled(true) is called.
 */
package cn.norvavio.pdf.ads.bridge;

import android.util.Log;

/**
 * The ad SDK's log: written to logcat only while enabled (the setting page's log switch).
 */
public final class AdLog {
    /**
     * Volatile, so a switch flipped on one thread is seen by logging calls on other threads; it is
     * off by default.
     */
    private static volatile boolean enabled;

    private AdLog() {
    }

    public static void setEnabled(boolean enabled) {
        AdLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
