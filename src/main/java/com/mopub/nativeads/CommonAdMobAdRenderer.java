/*
 * Handles the small AdMob native layout. The supports checks accept only AdMob native events and
 * ads whose card_type is missing, empty or small, and renderCustomContent adds the one
 * placement-specific style on top of the shared base rendering.
 */
package com.mopub.nativeads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mopub.common.Preconditions;

public class CommonAdMobAdRenderer extends CommonAdMobAdRendererBase {

    public CommonAdMobAdRenderer(@NonNull final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void renderCustomContent(@NonNull final AdMobViewHolder adMobViewHolder, @NonNull final StaticNativeAd staticNativeAd) {
        // The cast relies on supports having accepted only AdMobStaticNativeAd; bottomflow_ad ads
        // get the ad_info_flow_color background on their call-to-action view when that view
        // exists.
        final String adPosition = ((AdMobNativeBase.AdMobStaticNativeAd) staticNativeAd).getAdPosition();
        if ("bottomflow_ad".equals(adPosition)) {
            if (adMobViewHolder.callToActionView != null) {
                MoPubAdsUtils.setActionBgShape(adMobViewHolder.callToActionView, "ad_info_flow_color");
            }
        }
    }

    @Override
    public boolean supports(@NonNull final CustomEventNative customEventNative) {
        Preconditions.checkNotNull(customEventNative);
        final String cardType = customEventNative.getServerExtras() != null
                && customEventNative.getServerExtras().containsKey("card_type") ?
                customEventNative.getServerExtras().get("card_type") : "";

        // For example, an AdMobEventNative with card_type big is rejected, while one with null
        // extras or no card_type extra is accepted.
        return (customEventNative instanceof AdMobMediationNative
                || customEventNative instanceof AdMobEventNative) &&
                (TextUtils.isEmpty(cardType) || "small".equals(cardType));
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        final String cardType = nativeAd.getServerExtras() != null
                && nativeAd.getServerExtras().containsKey("card_type") ?
                nativeAd.getServerExtras().get("card_type") : "";
        return nativeAd instanceof AdMobNativeBase.AdMobStaticNativeAd && (TextUtils.isEmpty(cardType)
                || "small".equals(cardType));
    }
}
