package cn.norvavio.pdf.picture.manager.tracker;

import android.os.Bundle;

import cn.norvavio.pdf.share.analytics.Analytics;

/**
 * Analytics of the picture and scan pages: numbered steps (a page shown, a button pressed), with
 * an optional value, and named page actions. Each goes out as one "scan_ops" event.
 */
public final class PageTracker {

    private PageTracker() {
    }

    public static void trackEvent(int step) {
        trackEventValue(step, null);
    }

    public static void trackEventValue(int step, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("item", "step_" + step);
        if (value != null) {
            bundle.putString("value", value);
        }
        Analytics.sendEvent("scan_ops", bundle);
    }

    public static void trackAction(String page, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("item", page);
        bundle.putString("action", action);
        Analytics.sendEvent("scan_ops", bundle);
    }
}
