/*
 * Tracks the screen orientation and notifies registered listeners when it changes, first at once
 * through onOrientationChange and again through onOrientationLayout after the next layout pass.
 * Each change is also sent as a local broadcast that carries the new Configuration.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Vector;

public class OrientationActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private int orientation;
    /**
     * Vector's for-each iterator is fail-fast, so a listener that adds or clears listeners while
     * it is being notified causes a ConcurrentModificationException.
     */
    private Vector<OrientationListener> orientationListeners = new Vector<>();

    public interface OrientationListener {
        void onOrientationLayout(int orientation);

        void onOrientationChange(int orientation);
    }

    private void notifyOrientationLayout(int orientation) {
        for (OrientationListener listener : orientationListeners) {
            listener.onOrientationLayout(orientation);
        }
    }

    private void notifyOrientationChange(int orientation) {
        for (OrientationListener listener : orientationListeners) {
            listener.onOrientationChange(orientation);
        }
    }

    public int updateOrientation() {
        orientation = getResources().getConfiguration().orientation;
        return orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Compared before super, against the orientation stored at onCreate or at the last change;
        // a configuration change that keeps the orientation notifies nobody.
        boolean changed = (orientation != newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (changed) {
            orientation = newConfig.orientation;
            notifyOrientationChange(orientation);
            if (null != getWindow()) {
                // One-shot: onGlobalLayout removes this listener after the first layout in the new
                // orientation.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            // broadcast the new configuration
            Intent intent = new Intent("_ORIENTATION");
            // Receivers read the new Configuration from the "configuration" extra of the
            // "_ORIENTATION" broadcast.
            intent.putExtra("configuration", newConfig);
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the field holds the starting orientation before any
        // subclass setup runs.
        updateOrientation();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGlobalLayout() {
        notifyOrientationLayout(orientation);
        if (null != getWindow()) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void addOrientationListener(OrientationListener listener) {
        // A null listener is ignored, and a listener added twice is notified twice.
        if (null != listener) {
            orientationListeners.add(listener);
        }
    }

    public void removeOrientationListeners() {
        orientationListeners.clear();
    }
}
