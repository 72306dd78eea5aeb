package cn.norvavio.pdf.share.analytics.tracker;

import cn.norvavio.pdf.share.analytics.Analytics;

/**
 * Counts numbered actions (where a file was opened from, ...) as "track_event" events.
 */
public final class AnalyticsHelper {

    /** Sends one numbered action. */
    public static final class Tracker {
        public void track(int eventId) {
            Analytics.trackEventWithParam("track_event", "id", String.valueOf(eventId));
        }
    }

    private static final Tracker TRACKER = new Tracker();

    private AnalyticsHelper() {
    }

    public static Tracker getTracker() {
        return TRACKER;
    }
}
