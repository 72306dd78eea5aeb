// Stand-in for the MoPub SDK's NativeAd, in the fork's form (type name, bidding fields and the
// waterfall entry it came from). The stock SDK is an ad service, not rebuilt; written from the
// fork's callers. It joins a loaded BaseNativeAd to the renderer that supports it.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.network.AdResponse;

/**
 * Passes each impression, click and close from the base ad straight to the listener, every time it
 * fires and even after destroy; MoPub's NativeAd records an impression or a click only once, fires
 * the response's tracking urls and ignores events once destroyed.
 */
public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);

        void onClickClose(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer moPubAdRenderer;
    private final AdResponse adResponse;
    private MoPubNativeEventListener moPubNativeEventListener;
    private View adView;
    private boolean destroyed;

    public NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer moPubAdRenderer, AdResponse adResponse) {
        this.baseNativeAd = baseNativeAd;
        this.moPubAdRenderer = moPubAdRenderer;
        this.adResponse = adResponse;
        baseNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (moPubNativeEventListener != null) moPubNativeEventListener.onImpression(adView);
            }

            @Override
            public void onAdClicked() {
                if (moPubNativeEventListener != null) moPubNativeEventListener.onClick(adView);
            }

            @Override
            public void onAdClickClose() {
                if (moPubNativeEventListener != null) moPubNativeEventListener.onClickClose(adView);
            }
        });
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        moPubNativeEventListener = listener;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public String getNativeAdType() {
        return baseNativeAd.getTypeName();
    }

    public String getBiddingConfig() {
        return baseNativeAd.getBiddingConfig();
    }

    public String getBiddingNotify() {
        return baseNativeAd.getBiddingNotify();
    }

    public float getBiddingEcpm() {
        return baseNativeAd.getBiddingEcpm();
    }

    public View createAdView(Context context, ViewGroup parent) {
        adView = moPubAdRenderer.createAdView(context, parent);
        return adView;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        moPubAdRenderer.renderAdView(view, baseNativeAd);
    }

    public void prepare(View view) {
        if (!destroyed) baseNativeAd.prepare(view);
    }

    public void clear(View view) {
        if (!destroyed) baseNativeAd.clear(view);
    }

    public void destroy() {
        if (destroyed) return;
        baseNativeAd.destroy();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
