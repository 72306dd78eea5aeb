/*
 * Custom native event whose load reports a configuration error for a null context and otherwise
 * returns without calling the listener.
 */
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public class AppNextNewNative extends CustomEventNative {

    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer renderer, CustomEventNativeListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (context == null) {
            listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }
    }
}
