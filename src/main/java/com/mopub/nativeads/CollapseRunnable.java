/*
 * Runs after the expanded pause and starts a 300 ms collapse animation on the ad-choices view,
 * with a listener that clears the animating flag when it ends.
 */
package com.mopub.nativeads;

import android.view.animation.Animation;

class CollapseRunnable implements Runnable {

    final ExpandListener expandListener;

    CollapseRunnable(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void run() {
        // The collapse is skipped if the view is no longer marked as animating; the bottomflow_ad
        // placement gets its hook just before collapsing.
        if (expandListener.adChoicesView.animating) {
            if ("bottomflow_ad".equals(expandListener.adChoicesView.placement)) {
                expandListener.adChoicesView.onBottomFlowShown(expandListener.adChoicesView);
            }
            Animation a = new CollapseAnimation(this);
            a.setDuration(300);
            a.setAnimationListener(new CollapseAnimationListener(this));
            expandListener.adChoicesView.startAnimation(a);
        }
    }
}
