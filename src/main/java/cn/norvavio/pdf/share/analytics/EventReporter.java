package cn.norvavio.pdf.share.analytics;

import androidx.annotation.StringRes;

/**
 * One analytics event with one parameter: the event name, the parameter's key, and its value as
 * a string resource or as text.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void reportEvent(String event, String key, @StringRes int valueRes) {
        Analytics.trackEventWithResource(event, key, valueRes);
    }

    public static void reportEvent(String event, String key, String value) {
        Analytics.trackEventWithParam(event, key, value);
    }

    public static void report(String event, String key, @StringRes int valueRes) {
        reportEvent(event, key, valueRes);
    }
}
