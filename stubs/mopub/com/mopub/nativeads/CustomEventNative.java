// Stand-in for the MoPub SDK's CustomEventNative, in the fork's form: MoPubNative hands each custom
// event of the waterfall its renderer with the extras. The stock SDK is an ad service,
// not rebuilt; written from the fork's callers.
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventNative {
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    protected abstract void loadNativeAd(Context context, MoPubAdRenderer adRenderer,
                              CustomEventNativeListener customEventNativeListener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras);

    public Map<String, String> getServerExtras() {
        return null;
    }

    public void setServerExtras(Map<String, String> serverExtras) {
    }

    public String getAdFrom() {
        return "";
    }
}
