/*
 * Extends the Google Mobile Ads MediaView so that every ImageView child added to it is switched to
 * FIT_CENTER scaling. Other child types are left unchanged, and the four constructors only pass
 * through to the parent.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.MediaView;

public class ScaledMediaView extends MediaView {

    public ScaledMediaView(Context context) {
        super(context);
    }

    public ScaledMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaledMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * ViewGroup's shorter addView overloads all end in this three-argument form, so overriding it
     * covers them too. super runs first, so the child is already added before its scale type is
     * changed in place.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof ImageView) {
            ((ImageView) child).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
