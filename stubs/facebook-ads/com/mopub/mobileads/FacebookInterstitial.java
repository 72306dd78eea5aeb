// Stand-in for MoPub's Facebook Audience Network interstitial adapter (outside ad code; the ad
// network is not rebuilt). With no Audience Network here, every load answers no fill.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class FacebookInterstitial extends CustomEventInterstitial {
    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    @Override
    protected void showInterstitial() {
    }

    @Override
    protected void onInvalidate() {
    }
}
