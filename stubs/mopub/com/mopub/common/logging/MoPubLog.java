// Stand-in for the MoPub SDK's MoPubLog (the stock SDK class the app's MoPub fork calls; the ad
// service is not rebuilt): writes to android.util.Log under the tag "MoPub" at the level set.
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    private static final String TAG = "MoPub";
    private static LogLevel logLevel = LogLevel.INFO;

    public enum LogLevel {
        DEBUG(Log.DEBUG), INFO(Log.INFO), NONE(Log.ASSERT + 1);

        private final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    private MoPubLog() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    private static boolean on(int priority) {
        return priority >= logLevel.priority;
    }

    public static void d(String message) {
        if (on(Log.DEBUG)) Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        if (on(Log.INFO)) Log.i(TAG, String.valueOf(message));
    }

    public static void w(String message, Throwable t) {
        if (on(Log.WARN)) Log.w(TAG, String.valueOf(message), t);
    }

    public static void e(String message) {
        if (on(Log.ERROR)) Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable t) {
        if (on(Log.ERROR)) Log.e(TAG, String.valueOf(message), t);
    }

    public static void e(Throwable t) {
        if (on(Log.ERROR)) Log.e(TAG, String.valueOf(t), t);
    }
}
