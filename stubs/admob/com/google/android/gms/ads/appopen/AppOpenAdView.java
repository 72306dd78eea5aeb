// Stand-in for AdMob's AppOpenAdView (AdMob is an ad service, not rebuilt): a plain, empty frame;
// no app open ad is ever loaded to present in it.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.widget.FrameLayout;

public class AppOpenAdView extends FrameLayout {
    public AppOpenAdView(Context context) {
        super(context);
    }

    public void setAppOpenAd(AppOpenAd appOpenAd) {
    }

    public void setAppOpenAdPresentationCallback(AppOpenAdPresentationCallback callback) {
    }
}
