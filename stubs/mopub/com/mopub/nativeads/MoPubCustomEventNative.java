// Stand-in for the MoPub SDK's MoPubCustomEventNative (the stock SDK is an ad service, not
// rebuilt): MoPub's own native ad, which needs MoPub's ad server, which is gone, so a load
// answers no fill.
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public class MoPubCustomEventNative extends CustomEventNative {
    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer adRenderer,
                                CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras, Map<String, String> serverExtras) {
        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
    }

    public static class MoPubStaticNativeAd extends StaticNativeAd {
    }
}
