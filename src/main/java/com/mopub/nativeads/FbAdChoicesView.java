/*
 * Wraps the Facebook ad options view so that a tap slides its label out. The first tap runs a 300
 * ms expand that widens the view by the measured label width; ExpandListener then waits 3000 ms
 * and CollapseRunnable shrinks the view back. The animating flag covers that whole cycle, from the
 * start of the expand until CollapseAnimationListener clears it, and no new expand starts while it
 * is set.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;

public class FbAdChoicesView extends AdOptionsView {

    /**
     * Set true when an expand starts and cleared only at the end of the collapse; the touch
     * listener and CollapseRunnable both read it.
     */
    protected boolean animating = false;
    protected com.facebook.ads.NativeAd nativeAd;
    /**
     * The first TextView child, or null if there is none; while it is null, a tap never expands
     * the view.
     */
    protected TextView adTextView;
    protected String placement;

    public FbAdChoicesView(Context context, com.facebook.ads.NativeAd nativeAd, NativeAdLayout layout, String placement) {
        super(context, nativeAd, layout);
        this.nativeAd = nativeAd;
        this.placement = placement;
        styleTextView();
        setupTouchListener();
    }

    private void styleTextView() {
        int numChildren = getChildCount();

        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                adTextView = textView;
                if (adTextView != null && "splash".equals(placement)) {
                    adTextView.setTextColor(Color.WHITE);
                }
                break;
            }
        }
    }

    private void setupTouchListener() {
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View adChoicesDefaultView, MotionEvent motionEvent) {
                // Returning true consumes the down event, so a tap during an animation is
                // swallowed without starting another expand; other actions return false and reach
                // the view's own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (animating) {
                        if (!TextUtils.isEmpty(nativeAd.getAdChoicesLinkUrl())) {

                        }
                    } else {
                        if (adTextView != null) {
                            animateExpand();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    protected void onBottomFlowShown(ViewGroup adView)
    {
        //override this to get notified before the bottomflow ad text collapses
    }

    protected void animateExpand() {
        final Paint paint = new Paint();
        paint.setTextSize(adTextView.getTextSize());
        final int startWidth = this.getWidth();
        // The label width plus 4 dp of padding: a 60 px text on a density-2 screen gives round(60
        // + 8) = 68, so a view 40 px wide expands to 108.
        final int textWidth = Math.round(paint.measureText(adTextView.getText().toString()) + 4 * getResources().getDisplayMetrics().density);
        final int expandedWidth = startWidth + textWidth;

        animating = true;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int width = (int) (startWidth + (expandedWidth - startWidth) * interpolatedTime);
                getLayoutParams().width = width;
                requestLayout();

                // The label's width grows from 0 at the start to textWidth at the end.
                int textViewWidth = width - startWidth;
                adTextView.getLayoutParams().width = textViewWidth;
                adTextView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // ExpandListener receives expandedWidth and startWidth, which CollapseAnimation later uses
        // as its start and target widths.
        a.setAnimationListener(new ExpandListener(this, expandedWidth, startWidth));
        a.setDuration(300);
        this.startAnimation(a);
    }

    public boolean isAnimation(){
        return this.animating;
    }
}
