/*
 * Renders Facebook native banner ads whose card type is "small" or absent. It fills the title,
 * text and call-to-action and styles the call-to-action as 10dip white text. The base class
 * supplies the holder and the helpers for the icon, ad options, media and gradient; this class
 * chooses which ads it accepts and the order of binding.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class FacebookNativeBannerAdRenderer extends FacebookNativeBannerAdRendererBase {


    public FacebookNativeBannerAdRenderer(@NonNull final ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void bindAdContent(@NonNull final StaticNativeViewHolder nativeAdViewHolder,
                                 @NonNull final StaticNativeAd staticNativeAd, View callToActionView) {
        // The cast requires a FacebookStaticNativeBannerAd. A wrong type throws at the cast, so
        // the null check below only catches a null argument.
        final FacebookBannerNative.FacebookStaticNativeBannerAd fbNativeBannerAd
                = (FacebookBannerNative.FacebookStaticNativeBannerAd) staticNativeAd;

        if (null == fbNativeBannerAd) {
            return;
        }

        NativeRendererHelper.addTextView(nativeAdViewHolder.titleView,
                staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(nativeAdViewHolder.textView,
                staticNativeAd.getText());
        NativeRendererHelper.addTextView(nativeAdViewHolder.callToActionView,
                staticNativeAd.getCallToAction());
        updateIconView(nativeAdViewHolder, fbNativeBannerAd);
        updateAdOptionsView(nativeAdViewHolder, fbNativeBannerAd, callToActionView);
        String adPos = fbNativeBannerAd.getAdPosition();
        if (nativeAdViewHolder.callToActionView != null) {
            TextView cta = nativeAdViewHolder.callToActionView;
            // Applied after the text is set, so it overrides the size and color from the layout
            // for every ad.
            cta.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            cta.setTextColor(Color.WHITE);
        }
        updateMediaView(nativeAdViewHolder, fbNativeBannerAd);
        renderGradient(nativeAdViewHolder, 0);
    }

    @Override
    protected boolean isBaseAdSupported(final BaseNativeAd nativeAd) {
        // A missing extras map or key counts as an empty card type, which is accepted just like
        // "small". Any other value, for example "large", is rejected.
        String cardType = (nativeAd.getServerExtras() != null && nativeAd.getServerExtras().containsKey("card_type")) ? 
                 nativeAd.getServerExtras().get("card_type") : ""; 
        return (nativeAd instanceof FacebookBannerNative.FacebookStaticNativeBannerAd)
                && (TextUtils.isEmpty(cardType) || "small".equals(cardType));
    }

    @Override
    protected boolean isCustomEventSupported(final CustomEventNative customEventNative) {
        // The same card_type rule, applied to the custom event that loads these ads.
        String cardType = (customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type")) ? 
                 customEventNative.getServerExtras().get("card_type") : "";
        return (customEventNative instanceof FacebookBannerNative)
                && (TextUtils.isEmpty(cardType) || "small".equals(cardType));
    }
}
