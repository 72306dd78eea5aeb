// Stand-in for MoPub's Facebook Audience Network native adapter (outside ad code; the ad network
// is not rebuilt). With no Audience Network here, every load answers no fill.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class FacebookNative extends CustomEventNative {
    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer adRenderer,
                                final CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras, Map<String, String> serverExtras) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }
}
