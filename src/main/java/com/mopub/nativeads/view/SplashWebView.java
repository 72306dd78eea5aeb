/*
 * A splash-ad web view that adds no behaviour to its base class and only forwards the context and
 * attributes.
 */
package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mopub.mobileads.KS2SBaseAdWebView;

public class SplashWebView extends KS2SBaseAdWebView {

    public SplashWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
