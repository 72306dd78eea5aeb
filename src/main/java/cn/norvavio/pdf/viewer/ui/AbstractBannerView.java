/*
 * Manages one lazily built banner view inside a vertical LinearLayout. Subclasses supply the view
 * through createView. showAndSlideIn attaches it at full width and can slide it down from above,
 * and the two removal methods either animate it out or detach it at once. The cached bannerView is
 * the shared state: every removal path detaches it and sets it to null, so the next show builds a
 * fresh view through createView.
 */
package cn.norvavio.pdf.viewer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A banner can be animated out and removed or faded out and removed
 */

public abstract class AbstractBannerView {

    /**
     * Called by getOrCreateView whenever no view is cached, which includes every show that follows
     * a removal.
     */
    protected abstract View createView(LayoutInflater inflater, LinearLayout parent);

    private LayoutInflater inflater;

    private LinearLayout parentLayout;
    /**
     * Null before the first show and after any removal has finished.
     */
    private View bannerView;

    public AbstractBannerView(LinearLayout parent) {
        parentLayout = parent;
        inflater = LayoutInflater.from(parent.getContext());
    }

    /**
     * @return a view instance, created just-in-time on request
     */
    public View getOrCreateView() {
        // A view that is still fading or sliding out is returned as is, because the field is only
        // cleared when the removal animation ends.
        if (null == bannerView) {
            bannerView = createView(inflater, parentLayout);
        }
        return bannerView;
    }

    /**
     * remove this view from screen
     *
     * @param animate should we animate the removal?
     */
    public void fadeOutAndRemove(boolean animate) {
        if (bannerView == null) {
            return;
        }
        if (animate) {
            // Opacity is reset first so the fade always runs from fully opaque to 0, even if an
            // earlier fade left the view partly transparent. Removal and clearing of the field
            // wait for the animation to end.
            bannerView.setAlpha(1f);
            bannerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentLayout.removeView(bannerView);
                    bannerView = null;
                }
            }).start();
        } else {
            parentLayout.removeView(bannerView);
            bannerView = null;
        }
    }

    /**
     * Show the view on screen without animation
     */
    public void showView() {
        showAndSlideIn(false);
    }

    /**
     * show view on screen, if not already there
     *
     * @param animate animate the view?
     */
    public void showAndSlideIn(boolean animate) {
        final View v = getOrCreateView();

        // Only a view without a parent is added, so calling this again while the banner is on
        // screen does not add it twice or hit the error addView raises for a view that already has
        // a parent.
        if (null != v && null == v.getParent()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            parentLayout.addView(v, params);
        }


        if (null != v && animate) {
            // Waits for the next pre-draw pass so the parent's measured height is known, then
            // removes itself so it fires only once. It slides the view from minus that height to 0
            // over 1000 ms, so a 120 px parent gives a start of -120. Returning true lets the
            // frame draw.
            parentLayout.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            parentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            ObjectAnimator.ofFloat(v, "translationY",
                                    -parentLayout.getMeasuredHeight(), 0)
                                    .setDuration(1000).start();
                            return true;
                        }
                    });
        }
    }

    /**
     * remove this view from screen
     *
     * @param animate should we animate the removal?
     */
    public void slideOutAndRemove(boolean animate) {
        if (bannerView == null) {
            return;
        }
        if (animate) {
            // Moves the banner up by its own current height, then detaches it when the slide ends.
            bannerView.animate().translationY(-bannerView.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentLayout.removeView(bannerView);
                    bannerView = null;
                }
            }).start();
        } else {
            parentLayout.removeView(bannerView);
            bannerView = null;
        }
    }

}
