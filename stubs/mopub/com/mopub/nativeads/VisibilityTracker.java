// Stand-in for the MoPub SDK's VisibilityTracker (the stock SDK is an ad service, not rebuilt):
// with no ad service to measure for, it tracks no view and reports no visibility change.
package com.mopub.nativeads;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class VisibilityTracker {
    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    public VisibilityTracker(Activity activity) {
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener listener) {
    }

    public void addView(View rootView, View view, int minPercentageViewed, int minVisiblePx) {
    }

    public void removeView(View view) {
    }

    public void destroy() {
    }
}
