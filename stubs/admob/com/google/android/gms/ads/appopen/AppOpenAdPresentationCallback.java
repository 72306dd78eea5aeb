// Stand-in for AdMob's AppOpenAdPresentationCallback (AdMob is an ad service, not rebuilt).
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAdPresentationCallback {
    public void onAppOpenAdClosed() {
    }
}
