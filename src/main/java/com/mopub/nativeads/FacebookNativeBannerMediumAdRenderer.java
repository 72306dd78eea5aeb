/*
 * Binds Facebook native banner ads whose server card_type is "medium". The base renderAdView calls
 * bindAdContent, which fills title, text and call-to-action, then the icon and ad options views,
 * and finally picks media and blur handling by the ad's position string; the two supports checks
 * decide which ads and custom events reach it.
 */
package com.mopub.nativeads;

import android.view.View;

import androidx.annotation.NonNull;

public class FacebookNativeBannerMediumAdRenderer extends FacebookNativeBannerAdRendererBase {
    public FacebookNativeBannerMediumAdRenderer(@NonNull ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void bindAdContent(@NonNull StaticNativeViewHolder viewHolder, @NonNull StaticNativeAd staticNativeAd, View contentView) {
        // The cast throws ClassCastException for any other StaticNativeAd type; the null check
        // only covers a null ad.
        final FacebookBannerNative.FacebookStaticNativeBannerAd nativeBannerAd = (FacebookBannerNative.FacebookStaticNativeBannerAd) staticNativeAd;
        if (nativeBannerAd != null) {
            NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
            NativeRendererHelper.addTextView(viewHolder.textView, staticNativeAd.getText());
            NativeRendererHelper.addTextView(viewHolder.callToActionView, staticNativeAd.getCallToAction());

            updateIconView(viewHolder, nativeBannerAd);
            updateAdOptionsView(viewHolder, nativeBannerAd, contentView);

            // The home_flow and splash cases only set up the media view, and every other position
            // also adds the blur background. A home_flow ad whose layout has no call-to-action
            // view falls through to that last branch and gets the blur too.
            String adPosition = nativeBannerAd.getAdPosition();
            if ("home_flow".equals(adPosition) && viewHolder.callToActionView != null) {
                updateMediaView(viewHolder, nativeBannerAd);
            } else {
                if ("splash".equals(adPosition)) {
                    updateMediaView(viewHolder, nativeBannerAd);
                } else {
                    //config the media loading
                    updateMediaView(viewHolder, nativeBannerAd);

                    //update the blur background
                    updateBlurBackground(viewHolder, nativeBannerAd);
                }
            }
        }
    }

    @Override
    protected boolean isBaseAdSupported(BaseNativeAd ad) {
        // A null extras map or a missing key yields "", which never matches, so such ads are
        // rejected; the match is case-sensitive, so "Medium" is rejected as well.
        String cardType = ad.getServerExtras() != null && ad.getServerExtras().containsKey("card_type") ? ad.getServerExtras().get("card_type") : "";
        return (ad instanceof FacebookBannerNative.FacebookStaticNativeBannerAd && "medium".equals(cardType));
    }

    @Override
    protected boolean isCustomEventSupported(CustomEventNative customEventNative) {
        String cardType = customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type") ? customEventNative.getServerExtras().get("card_type") : "";
        return customEventNative instanceof FacebookBannerNative && "medium".equals(cardType);
    }
}
