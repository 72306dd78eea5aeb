/*
 * A second entry point into AdMobNativeBase that behaves like AdMobEventNative: its factory hands
 * the base class an AdMobMediationStaticNativeAd, which keeps every behavior of
 * AdMobStaticNativeAd, so the two differ only in class identity, which CommonAdMobAdRenderer
 * checks with instanceof.
 */
package com.mopub.nativeads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public class AdMobMediationNative extends AdMobNativeBase {

    @Override
    protected AdMobStaticNativeAd createStaticNativeAd(@NonNull Context context, @NonNull CustomEventNativeListener nativeListener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras, String placementId) {
        return new AdMobMediationStaticNativeAd(context, placementId, localExtras, serverExtras, nativeListener);
    }

    static class AdMobMediationStaticNativeAd extends AdMobStaticNativeAd {
        public AdMobMediationStaticNativeAd(Context context, String placementId, Map<String, Object> localExtras, Map<String, String> serverExtras, CustomEventNativeListener customEventNativeListener) {
            super(context, placementId, localExtras, serverExtras, customEventNativeListener);
        }
    }
}
