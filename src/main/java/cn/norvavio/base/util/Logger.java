/*
 * Writes the app's log through android.util.Log. Debug and info lines are gated on isDebug(),
 * while warnings and errors always go out. The short names (d, i, e, log, exception, logException)
 * only forward to the long ones.
 */
package cn.norvavio.base.util;

import android.util.Log;

import cn.norvavio.base.BaseConfig;

/**
 * The app's log: debug and info lines are written when logging is on (BaseConfig.logEnabled),
 * warnings and errors always.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "PDFConverter";

    private Logger() {
    }

    /**
     * Reads BaseConfig.logEnabled on each call, so turning the flag on or off at runtime affects
     * the next line logged.
     */
    public static boolean isDebug() {
        return BaseConfig.logEnabled;
    }

    public static void debug(String tag, Object msg) {
        if (isDebug()) {
            // String.valueOf lets a null message log as "null" rather than throw.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    /**
     * The one overload that uses DEFAULT_TAG; every other method needs its own tag.
     */
    public static void info(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        info(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    /**
     * Logs no message text, only the throwable and its stack trace.
     */
    public static void warn(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, Throwable t) {
        // Uses the throwable's own text as the message, e.g. "java.io.IOException: closed",
        // followed by the stack trace.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void e(String tag, Object msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void exception(String tag, Object msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }
}
