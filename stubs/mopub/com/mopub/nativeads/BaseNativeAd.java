// Stand-in for the MoPub SDK's BaseNativeAd, in the fork's form (bidding eCPM, config and notify
// url carried on the ad). The stock SDK is an ad service, not rebuilt; written from the fork's
// callers.
package com.mopub.nativeads;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseNativeAd implements CheckableAd {
    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdClickClose();
    }

    private NativeEventListener nativeEventListener;
    private boolean biddingAd;
    private float biddingEcpm;
    private String biddingConfig;
    private String biddingNotify;

    public abstract void prepare(View view);

    /**
     * Prepares the view with the views that take clicks; without its own handling the ad ignores
     * the list.
     */
    public void prepare(View view, List<View> clickableViews) {
        prepare(view);
    }

    public abstract void clear(View view);

    public abstract void destroy();

    public void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    protected final void notifyAdImpressed() {
        if (nativeEventListener != null) nativeEventListener.onAdImpressed();
    }

    protected final void notifyAdClicked() {
        if (nativeEventListener != null) nativeEventListener.onAdClicked();
    }

    public final void notifyClickClose() {
        if (nativeEventListener != null) nativeEventListener.onAdClickClose();
    }

    public Map<String, Object> getLocalExtras() {
        return new HashMap<>();
    }

    public Map<String, String> getServerExtras() {
        return new HashMap<>();
    }

    /**
     * The fork's type name of the ad (MofficeNativeAdType); empty when the ad does not say.
     */
    public String getTypeName() {
        return "";
    }

    /**
     * Whether the ad may be kept and shown later; its getState tells when it has expired.
     */
    public boolean isSupportCache() {
        return false;
    }

    @Override
    public CheckableAd.State getState() {
        return CheckableAd.State.UNKNOW;
    }

    public void setIsBiddingAd(boolean bidding) {
        biddingAd = bidding;
    }

    public boolean isBiddingAd() {
        return biddingAd;
    }

    public void setBiddingEcpm(float ecpm) {
        biddingEcpm = ecpm;
    }

    public float getBiddingEcpm() {
        return biddingEcpm;
    }

    public void setBiddingConfig(String config) {
        biddingConfig = config;
    }

    public String getBiddingConfig() {
        return biddingConfig;
    }

    public void setBiddingNotify(String notifyUrl) {
        biddingNotify = notifyUrl;
    }

    public String getBiddingNotify() {
        return biddingNotify;
    }
}
