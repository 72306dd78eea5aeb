/*
 * Renderer that takes a ViewBinder but keeps nothing from it, creates an empty View and draws no
 * content into it. It answers false to both supports checks, for every event and every ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppNextNewNativeAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

    public AppNextNewNativeAdRenderer(@NonNull final ViewBinder viewBinder) {

    }

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context,
                             @Nullable final ViewGroup parent) {
        return new View(context);
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final StaticNativeAd staticNativeAd) {
    }

    @Override
    public boolean supports(@NonNull final CustomEventNative customEventNative) {
        return false;
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        return false;
    }

}
