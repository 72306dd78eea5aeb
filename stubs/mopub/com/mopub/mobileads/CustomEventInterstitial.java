// Stand-in for the MoPub SDK's CustomEventInterstitial, in the fork's form (impression and web-view
// click events on the listener). The stock SDK is an ad service, not rebuilt; written from the
// fork's callers.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded(Map<String, Object> extras);

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown(long responseEndTime);

        void onInterstitialImpression();

        void onInterstitialClicked();

        void onInterstitialDismissed();

        void onLeaveApplication();

        void onInterstitialWebViewUrlClicked(String clickUrl);
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                             Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
