/*
 * Binds Facebook static native ads whose card_type is "medium". Text, icon and ad choices are
 * filled first, then the ad position decides whether the blur background is added after the media
 * view is set up.
 */
package com.mopub.nativeads;

import android.view.View;

import androidx.annotation.NonNull;

public class FacebookStaticNativeMediumAdRenderer extends FacebookStaticNativeAdRendererBase {
    public FacebookStaticNativeMediumAdRenderer(@NonNull ViewBinder viewBinder) {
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

            // home_flow with a call-to-action view, and splash, get only the media view.
            // Everything else, including home_flow without a call-to-action view, also gets the
            // blur background, which updateBlurBackground skips when the main image URL is empty.
            String adPosition = nativeAd.getAdPosition();
            if ("home_flow".equals(adPosition) && viewHolder.callToActionView != null) {
                updateMediaView(viewHolder, nativeAd);
            } else {
                if ("splash".equals(adPosition)) {
                    updateMediaView(viewHolder, nativeAd);
                } else {
                    //config the media loading
                    updateMediaView(viewHolder, nativeAd);

                    //update the blur background
                    updateBlurBackground(viewHolder, nativeAd);
                }
            }
        }
    }

    @Override
    protected boolean isBaseAdSupported(BaseNativeAd ad) {
        // card_type must equal "medium" exactly; an empty value, a missing key, null extras or
        // "small" all fail here.
        String cardType = ad.getServerExtras() != null && ad.getServerExtras().containsKey("card_type") ? ad.getServerExtras().get("card_type") : "";
        return (ad instanceof FacebookNative.FacebookStaticNativeAd && "medium".equals(cardType));        //当前只处理 medium 类型
    }

    @Override
    protected boolean isCustomEventSupported(CustomEventNative customEventNative) {
        String cardType = customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type") ? customEventNative.getServerExtras().get("card_type") : "";
        return customEventNative instanceof FacebookNative && "medium".equals(cardType);
    }
}
