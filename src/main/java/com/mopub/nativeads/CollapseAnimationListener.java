/*
 * Clears the view's animating flag once the collapse animation ends, so the next touch on the view
 * can start a new expand; the start and repeat events are ignored.
 */
package com.mopub.nativeads;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {

    final CollapseRunnable collapseRunnable;

    CollapseAnimationListener(CollapseRunnable collapseRunnable) {
        this.collapseRunnable = collapseRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        collapseRunnable.expandListener.adChoicesView.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
