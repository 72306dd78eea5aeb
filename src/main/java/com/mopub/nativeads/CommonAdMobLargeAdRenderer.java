/*
 * Accepts AdMob static ads whose card_type server extra is "large" and renders them with the base
 * class's default binding and no extra styling.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

import com.mopub.common.Preconditions;

public class CommonAdMobLargeAdRenderer extends CommonAdMobAdRendererBase {
    public CommonAdMobLargeAdRenderer(@NonNull final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        String cardType = (nativeAd.getServerExtras() != null && nativeAd.getServerExtras().containsKey("card_type")) ? 
                nativeAd.getServerExtras().get("card_type") : "";
        return (nativeAd instanceof AdMobNativeBase.AdMobStaticNativeAd) && "large".equals(cardType);
    }

    @Override
    public boolean supports(@NonNull final CustomEventNative nativeCustomEvent) {
        Preconditions.checkNotNull(nativeCustomEvent);
        String cardType = (nativeCustomEvent.getServerExtras() != null && nativeCustomEvent.getServerExtras().containsKey("card_type")) ? 
                nativeCustomEvent.getServerExtras().get("card_type") : ""; 
        return (nativeCustomEvent instanceof AdMobMediationNative || nativeCustomEvent instanceof AdMobEventNative) && "large".equals(cardType);
    }

    @Override
    protected void renderCustomContent(@NonNull final AdMobViewHolder viewHolder, @NonNull final StaticNativeAd nativeAd) {

    }

}
