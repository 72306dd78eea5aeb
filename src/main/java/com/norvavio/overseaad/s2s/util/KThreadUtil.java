package com.norvavio.overseaad.s2s.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The ad SDK's main-thread helpers.
 */
public final class KThreadUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private KThreadUtil() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Runs the task on the main thread after delayMillis (0: at the next turn of the looper).
     */
    public static void runInUiThread(Runnable task, long delayMillis) {
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }
}
