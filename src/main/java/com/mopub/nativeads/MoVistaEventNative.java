/*
 * Custom event that loads nothing: every load call reports NATIVE_ADAPTER_CONFIGURATION_ERROR at
 * once, and the listener must not be null.
 */
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public class MoVistaEventNative extends CustomEventNative {

    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer customPlacerAdRenderer, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
    }
}
