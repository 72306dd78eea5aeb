/*
 * Loads a batch of native ads one request at a time and hands them to a listener together. loadAd
 * sets the count and sends the first request. Every load or failure callback goes through
 * notifyIfComplete, which either sends the next request or, once the count is spent, delivers the
 * collected ads and resets the loader.
 */
package com.mopub.nativeads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MoPubAdLoader {
    private MoPubNative moPubNative;
    private Activity activity;
    private int adCount;
    private RequestParameters requestParameters;
    private IMoPubAdListener adListener;
    private boolean loading;
    private boolean finished;
    private List<NativeAd> loadedAds;

    public MoPubAdLoader(Activity activity, IMoPubAdListener adListener) {
        this.activity = activity;
        this.adListener = adListener;

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
              RequestParameters.NativeAdAsset.TITLE,
              RequestParameters.NativeAdAsset.TEXT,
              RequestParameters.NativeAdAsset.ICON_IMAGE,
              RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

        requestParameters = new RequestParameters.Builder()
              .desiredAssets(desiredAssets)
              .build();

        moPubNative = new MoPubNative(activity, "YOUR_MOPUB_AD_UNIT_ID",
              new MoPubNative.MoPubNativeNetworkListener() {
                  @Override
                  public void onNativeFail(NativeErrorCode errorCode) {
                      onAdFailed(errorCode.toString());
                  }

                  @Override
                  public void onNativeLoad(NativeAd nativeAd) {
                      onAdLoaded(nativeAd);
                  }
              });
    }

    /**
     * Each request decrements adCount, so loadAd(3) sends three requests and delivers after the
     * third callback. Failed requests use up a slot without adding an ad, and if every request
     * fails the listener receives null. The listener is cleared after delivery, so a later batch
     * loads but reports to no one.
     */
    private void notifyIfComplete() {
        if (!loading || finished) {
            return;
        }
        if (adCount > 0) {
            requestNextAd();
        } else {
            if (adListener != null) {
                adListener.onAdLoad(loadedAds);
            }
            loading = false;
            adCount = 0;
            loadedAds = null;
            adListener = null;
        }
    }

    private void requestNextAd() {
        moPubNative.makeRequest(requestParameters);
        adCount--;
    }

    private void onAdLoaded(NativeAd nativeAd) {
        if (loadedAds == null) {
            loadedAds = new ArrayList<>();
        }
        loadedAds.add(nativeAd);
        notifyIfComplete();
    }

    private void onAdFailed(String message) {
        notifyIfComplete();
    }

    /**
     * Ignored while a batch is running. The first request is sent before the count is checked, so
     * a count of zero or less still makes one request.
     */
    public void loadAd(int adCount) {
        if (loading) {
            return;
        }
        this.adCount = adCount;
        loading = true;
        requestNextAd();
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        moPubNative.registerAdRenderer(renderer);
    }

    public static interface IMoPubAdListener {
        void onAdLoad(List<NativeAd> loadedAds);
    }
}
