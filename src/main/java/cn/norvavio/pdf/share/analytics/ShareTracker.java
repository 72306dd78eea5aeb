/*
 * Lazily created singleton that records share clicks as "share_click" events, passing the clicked
 * target as the "click" parameter.
 */
package cn.norvavio.pdf.share.analytics;

public class ShareTracker {

    public static ShareTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void trackShareClick(String clickTarget) {
        Analytics.trackEventWithParam("share_click", "click", clickTarget);
    }

    private static final class InstanceHolder {
        private static final ShareTracker instance = new ShareTracker();
    }
}
