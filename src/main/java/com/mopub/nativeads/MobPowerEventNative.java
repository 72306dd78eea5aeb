/*
 * Custom event that loads nothing: each load reports NATIVE_ADAPTER_CONFIGURATION_ERROR at once,
 * and a null listener is skipped.
 */
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public class MobPowerEventNative extends CustomEventNative {

    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer customPlacerAdRenderer, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (customEventNativeListener != null) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }
}
