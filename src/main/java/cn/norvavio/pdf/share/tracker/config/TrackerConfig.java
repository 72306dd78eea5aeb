package cn.norvavio.pdf.share.tracker.config;

import cn.norvavio.base.AppContextHolder;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Turns the analytics tracker's data collection on or off (the user's data-collection choice).
 */
public final class TrackerConfig {

    public static final TrackerConfig instance = new TrackerConfig();

    private TrackerConfig() {
    }

    public void setCollectionEnabled(boolean enabled) {
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setAnalyticsCollectionEnabled(enabled);
    }
}
