/*
 * Binds Facebook static native ads whose card_type is "large". Text, icon and ad choices are
 * filled first; a home_flow position then loads the media view and calls the gradient hook with a
 * transparent colour, while every other position loads the media view and adds the blur
 * background.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

public class FacebookStaticNativeBigAdRenderer extends FacebookStaticNativeAdRendererBase {
    public FacebookStaticNativeBigAdRenderer(@NonNull ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void bindAdContent(@NonNull StaticNativeViewHolder viewHolder, @NonNull StaticNativeAd staticNativeAd, View contentView) {
        // The cast throws ClassCastException for any other StaticNativeAd type; the null check
        // only guards a null ad.
        final FacebookNative.FacebookStaticNativeAd nativeAd = (FacebookNative.FacebookStaticNativeAd) staticNativeAd;
        if (nativeAd != null) {
            NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
            NativeRendererHelper.addTextView(viewHolder.textView, staticNativeAd.getText());
            NativeRendererHelper.addTextView(viewHolder.callToActionView, staticNativeAd.getCallToAction());

            updateIconView(viewHolder, nativeAd);
            updateAdChoices(viewHolder, nativeAd, contentView);

            String adPosition = nativeAd.getAdPosition();
            if ("home_flow".equals(adPosition)) {
                //config the media loading
                updateMediaView(viewHolder, nativeAd);

                // The base renderGradient is empty, so unless a subclass overrides it home_flow
                // differs from other positions only by skipping the blur background.
                renderGradient(viewHolder, Color.TRANSPARENT);
            } else {
                //config the media loading
                updateMediaView(viewHolder, nativeAd);

                //update the blur background
                updateBlurBackground(viewHolder, nativeAd);
            }
        }
    }

    @Override
    protected boolean isBaseAdSupported(BaseNativeAd ad) {
        String cardType = ad.getServerExtras() != null && ad.getServerExtras().containsKey("card_type") ? ad.getServerExtras().get("card_type") : "";
        // Only an exact, case-sensitive "large" passes; null extras or a missing key give "" and
        // are rejected.
        return (ad instanceof FacebookNative.FacebookStaticNativeAd && "large".equals(cardType));
    }

    @Override
    protected boolean isCustomEventSupported(CustomEventNative customEventNative) {
        String cardType = customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type") ? customEventNative.getServerExtras().get("card_type") : "";
        return customEventNative instanceof FacebookNative && "large".equals(cardType);
    }
}
