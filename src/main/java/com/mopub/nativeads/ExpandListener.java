/*
 * Holds the expanded and collapsed widths of one expand animation. When that animation ends, it
 * schedules a CollapseRunnable 3000 ms later, which reads those widths back through this listener.
 */
package com.mopub.nativeads;

import android.os.Handler;
import android.view.animation.Animation;

class ExpandListener implements Animation.AnimationListener {

    final FbAdChoicesView adChoicesView;

    final int expandedWidth;
    final int collapsedWidth;

    ExpandListener(FbAdChoicesView adChoicesView, int expandedWidth, int collapsedWidth) {
        this.adChoicesView = adChoicesView;
        this.expandedWidth = expandedWidth;
        this.collapsedWidth = collapsedWidth;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The Handler binds to the looper of the thread delivering this callback, so the collapse
        // is posted back to that thread.
        Handler handler = new Handler();
        handler.postDelayed(new CollapseRunnable(this), 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
