package cn.norvavio.pdf.picture.util;

import android.os.SystemClock;

/** Tells a second tap that comes too soon after the one before (a double tap on the shutter). */
public final class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = 0;

    private ClickUtils() {
    }

    /** True when the last tap was less than half a second ago; the tap counts either way. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
