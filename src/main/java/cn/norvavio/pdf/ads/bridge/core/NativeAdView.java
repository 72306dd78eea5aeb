package cn.norvavio.pdf.ads.bridge.core;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A view that shows one native ad: its asset views, the ad bound to them, and its placing in a
 * container.
 */
public interface NativeAdView {
    void attachTo(ViewGroup parent, NativeAdViewCallback callback);

    AdInfo getNativeAd();

    void setNativeAd(AdInfo ad);

    void setNativeAdViewBackgroundColor(String color);

    void setAdIcon(Object adIcon);

    void setAdMedia(Object adMedia);

    ViewGroup getNativeAdViewLayout();

    TextView getAdTitleView();

    TextView getAdBodyView();

    TextView getCallToActionView();

    ImageView getAdIconView();

    ImageView getMediaView();
}
