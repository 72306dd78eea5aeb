/*
 * Keeps the logging entry points the reporters call, but every method body is empty. Each call
 * returns at once without recording anything, and reset and flush likewise do nothing.
 */
package cn.norvavio.pdf.share.analytics;

import android.os.Bundle;

import androidx.annotation.StringRes;

import java.util.Map;

/** @Deprecated 所有方法均为空实现 */
@Deprecated
public class EventLogger {

    public static void reset(){}

    public static void flush(){}

    public static void logEventWithResId(
            String eventName, String eventAttr, @StringRes int resId) {}

    public static void logEventWithValue(
            String eventName, String eventAttr, String eventValue) {}

    public static void logBundleEvent(String eventName, Bundle arg) {}

    public static void logEventEntries(
            String eventName, Map.Entry<String, String>... entries) {}
}
