/*
 * Binds Facebook static native ads whose card_type is missing, empty or "small". After text, icon
 * and ad choices are set, the ad position picks one path: home_flow restyles the call-to-action
 * and calls the gradient hook without touching the media view, splash and bottomflow_ad load the
 * media view, and any other position loads the media view plus the blur background.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class FacebookStaticNativeAdRenderer extends FacebookStaticNativeAdRendererBase{

    public FacebookStaticNativeAdRenderer(@NonNull ViewBinder viewBinder) {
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
                if (viewHolder.callToActionView != null) {
                    //单独配置 "立即下载" 按钮样式
                    viewHolder.callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CTA_TEXTSIZE);
                    viewHolder.callToActionView.setTextColor(Color.WHITE);
                }
                // renderGradient does nothing in the base class, so unless a subclass overrides it
                // the home_flow path only changes the call-to-action style.
                renderGradient(viewHolder, Color.TRANSPARENT);
            } else if ("splash".equals(adPosition)) {
                updateMediaView(viewHolder, nativeAd);
            } else if ("bottomflow_ad".equals(adPosition)) {
                //底部流区域 config the media loading
                updateMediaView(viewHolder, nativeAd);

                TextView callToActionView = viewHolder.callToActionView;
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
        // Passes when card_type is absent, maps to null, is empty, or is exactly "small"; for
        // example extras without the key give "" and pass, while "medium" or "large" are rejected
        // here.
        String cardType = ad.getServerExtras() != null && ad.getServerExtras().containsKey("card_type") ? ad.getServerExtras().get("card_type") : "";
        return (ad instanceof FacebookNative.FacebookStaticNativeAd && (TextUtils.isEmpty(cardType) || "small".equals(cardType)));     //未定义或者 small 类型
    }

    @Override
    protected boolean isCustomEventSupported(CustomEventNative customEventNative) {
        String cardType = customEventNative.getServerExtras() != null && customEventNative.getServerExtras().containsKey("card_type") ? customEventNative.getServerExtras().get("card_type") : "";
        return customEventNative instanceof FacebookNative && (TextUtils.isEmpty(cardType) || "small".equals(cardType));
    }
}
