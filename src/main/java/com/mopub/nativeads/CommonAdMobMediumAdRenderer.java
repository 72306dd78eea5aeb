/*
 * Handles AdMob static ads whose card_type server extra is exactly "medium". It keeps the base
 * binding and adds a styled background to the call-to-action.
 */
package com.mopub.nativeads;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mopub.common.Preconditions;

public class CommonAdMobMediumAdRenderer extends CommonAdMobAdRendererBase {


    public CommonAdMobMediumAdRenderer(@NonNull final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void renderCustomContent(@NonNull final AdMobViewHolder viewHolder, @NonNull final StaticNativeAd nativeAd) {
        TextView callToActionView = viewHolder.callToActionView;
        if(callToActionView != null) {
            MoPubAdsUtils.setActionBgShape(callToActionView, "ad_home_medium_color");
        }
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        String cardType = (nativeAd.getServerExtras() != null && nativeAd.getServerExtras().containsKey("card_type")) ? 
                nativeAd.getServerExtras().get("card_type") : "";
        return (nativeAd instanceof AdMobNativeBase.AdMobStaticNativeAd) && "medium".equals(cardType);
    }

    @Override
    public boolean supports(@NonNull final CustomEventNative nativeCustomEvent) {
        Preconditions.checkNotNull(nativeCustomEvent);
        String cardType = (nativeCustomEvent.getServerExtras() != null && nativeCustomEvent.getServerExtras().containsKey("card_type")) ? 
                nativeCustomEvent.getServerExtras().get("card_type") : ""; 
        return (nativeCustomEvent instanceof AdMobMediationNative || nativeCustomEvent instanceof AdMobEventNative) && "medium".equals(cardType);
    }
}
