/*
 * Accepts static native ads and custom events whose card_type is "medium", and styles the
 * call-to-action view with the home medium color key.
 */
package com.mopub.nativeads;

import android.widget.TextView;

import androidx.annotation.NonNull;

public class MoPubStaticNativeMediumAdRenderer extends MoPubStaticNativeAdRendererBase {

    public MoPubStaticNativeMediumAdRenderer(@NonNull ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void bindExtraContent(@NonNull StaticNativeViewHolder holder, @NonNull StaticNativeAd staticNativeAd) {
        // Skipped when the layout has no call-to-action view.
        final TextView callToActionView = holder.callToActionView;
        if (callToActionView != null) {
            MoPubAdsUtils.setActionBgShape(callToActionView, MoPubAdsUtils.AD_HOME_MEDIUM_COLOR);
        }
    }

    @Override
    protected boolean supportsNativeAd(BaseNativeAd baseAd) {
        // Uses the same card_type lookup as the large renderer: local extras for
        // MoPubStaticNativeAd, otherwise server extras with a missing key treated as "". For
        // example, {card_type: "large"} is rejected here.
        if (baseAd instanceof MoPubCustomEventNative.MoPubStaticNativeAd) {
            String card_type = (String) baseAd.getLocalExtras().get("card_type");
            return "medium".equals(card_type);
        }

        String card_type = (baseAd.getServerExtras() != null && baseAd.getServerExtras().containsKey("card_type")) ? baseAd.getServerExtras().get("card_type") : "";

        return (baseAd instanceof StaticNativeAd) && "medium".equals(card_type);
    }

    @Override
    protected boolean supportsCustomEvent(CustomEventNative baseAd) {
        // Custom events are checked against their server extras only.
        String card_type = (baseAd.getServerExtras() != null && baseAd.getServerExtras().containsKey("card_type")) ? baseAd.getServerExtras().get("card_type") : "";

        return "medium".equals(card_type);
    }

}
