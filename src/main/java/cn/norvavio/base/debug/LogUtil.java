/*
 * Assertion-style checks that log instead of throwing. Every assert and check variant ends up in
 * assertTrue(String, boolean), and a false condition reaches failed. failed writes a warning with
 * a fresh Throwable, so the log shows the caller's stack trace, and execution then continues.
 * logError writes straight to android.util.Log at error level. d, i, log, debug and printStack
 * forward to Logger, under the tag "LogUtil" unless the caller passes one.
 */
package cn.norvavio.base.debug;

import android.util.Log;

import cn.norvavio.base.util.Logger;

/**
 * Checks for conditions the code expects: a failed check is logged with the caller's stack, and
 * never thrown. Short debug logs go through Logger.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    protected LogUtil() {
    }

    private static void failed(String message) {
        // The Throwable is created only to carry the current stack into the log; it is never
        // thrown.
        Log.w(TAG, message, new Throwable(message));
    }

    public static void assertTrue(boolean condition) {
        assertTrue("assertTrue failed", condition);
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            failed(message);
        }
    }

    public static void assertWithMessage(String message, boolean condition) {
        assertTrue(message, condition);
    }

    public static void assertFalse(boolean condition) {
        assertTrue("assertFalse failed", !condition);
    }

    public static void assertNotNull(Object object) {
        assertNotNull("assertNotNull failed", object);
    }

    public static void assertNotNull(String message, Object object) {
        assertTrue(message, object != null);
    }

    public static void assertNull(Object object) {
        assertNull("assertNull failed", object);
    }

    public static void assertNull(String message, Object object) {
        assertTrue(message, object == null);
    }

    /**
     * check is only a null check: a null object logs "assertNotNull failed".
     */
    public static void check(Object object) {
        assertNotNull(object);
    }

    public static void fail(String message) {
        failed(message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void printStack() {
        // The stack text is passed to Logger as an ordinary debug message.
        Logger.debug(TAG, Log.getStackTraceString(new Throwable("stack")));
    }

    public static void log(Object message) {
        Logger.debug(TAG, message);
    }

    public static void d(Object message) {
        Logger.debug(TAG, message);
    }

    public static void d(String tag, Object message) {
        Logger.debug(tag, message);
    }

    public static void i(Object message) {
        Logger.info(TAG, message);
    }

    public static void i(String tag, Object message) {
        Logger.info(tag, message);
    }

    public static void debug(Object message) {
        Logger.debug(TAG, message);
    }

    public static void debug(String tag, Object message) {
        Logger.debug(tag, message);
    }
}
