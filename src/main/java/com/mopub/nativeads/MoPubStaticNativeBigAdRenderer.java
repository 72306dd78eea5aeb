/*
 * Accepts only static native ads and custom events whose card_type is "large", and adds no content
 * beyond the base binding.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

public class MoPubStaticNativeBigAdRenderer extends MoPubStaticNativeAdRendererBase {

    public MoPubStaticNativeBigAdRenderer(@NonNull ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected boolean supportsNativeAd(BaseNativeAd baseAd) {
        // MoPubStaticNativeAd keeps card_type in its local extras. Other ads are read from server
        // extras, where an absent key counts as "" and fails the check, as does any ad that is not
        // a StaticNativeAd.
        if (baseAd instanceof MoPubCustomEventNative.MoPubStaticNativeAd) {
            String card_type = (String) baseAd.getLocalExtras().get("card_type");
            return "large".equals(card_type);
        }

        String card_type = (baseAd.getServerExtras() != null && baseAd.getServerExtras().containsKey("card_type")) ? baseAd.getServerExtras().get("card_type") : "";

        return (baseAd instanceof StaticNativeAd) && "large".equals(card_type);
    }

    @Override
    protected boolean supportsCustomEvent(CustomEventNative baseAd) {
        String card_type = (baseAd.getServerExtras() != null && baseAd.getServerExtras().containsKey("card_type")) ? baseAd.getServerExtras().get("card_type") : "";

        return "large".equals(card_type);
    }

    @Override
    protected void bindExtraContent(@NonNull StaticNativeViewHolder staticNativeViewHolder, @NonNull StaticNativeAd staticNativeAd) {

    }
}
