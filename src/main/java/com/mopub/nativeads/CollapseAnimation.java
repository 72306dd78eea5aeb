/*
 * Shrinks the ad-choices view from its expanded width back to its collapsed width, and resizes its
 * text view to match. It reads both widths and both views from the ExpandListener reached through
 * the owning CollapseRunnable.
 */
package com.mopub.nativeads;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    final CollapseRunnable collapseRunnable;

    CollapseAnimation(CollapseRunnable collapseRunnable) {
        this.collapseRunnable = collapseRunnable;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The width moves linearly from expanded to collapsed: with expanded 200, collapsed 80 and
        // interpolatedTime 0.5, the width is 200 + (80 - 200) * 0.5 = 140.
        int width = (int) (collapseRunnable.expandListener.expandedWidth +
                (collapseRunnable.expandListener.collapsedWidth - collapseRunnable.expandListener.expandedWidth) * interpolatedTime);
        collapseRunnable.expandListener.adChoicesView.getLayoutParams().width = width;
        collapseRunnable.expandListener.adChoicesView.requestLayout();

        int textViewWidth = width - collapseRunnable.expandListener.collapsedWidth;
        collapseRunnable.expandListener.adChoicesView.adTextView.getLayoutParams().width = textViewWidth;
        collapseRunnable.expandListener.adChoicesView.adTextView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
