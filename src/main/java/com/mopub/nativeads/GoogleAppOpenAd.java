/*
 * Adapts a Google app open ad to the native ad pipeline. On its first call, loadNativeAd
 * initializes and mutes the Mobile Ads SDK; it then checks the placement_id server extra and
 * either reports an already cached ad or starts a new load. The loaded AppOpenAd, its load time,
 * placement id, request and callback are static fields of GoogleAppOpenStaticAd, so all instances
 * share one cached ad, and each new instance overwrites the shared placement id. A cached ad
 * counts for four hours and leaves the cache when addAppOpenAdView hands it to a view.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;
import com.mopub.AdSourceReport;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;
import com.norvavio.overseaad.s2s.util.S2SUtils;

import java.util.Date;
import java.util.Map;

public class GoogleAppOpenAd extends CustomEventNative {
    /**
     * Static, so once any load has initialized the SDK, later loads skip initialization.
     */
    private static boolean sdkInitialized = false;

    static NativeErrorCode convertErrorCode(int googleErrorCode) {
        return NativeErrorCode.convAdResponse2NativeErrorCode(googleErrorCode);
    }

    /**
     * A missing or empty placement_id fails the check; serverExtras itself must be non-null.
     */
    private boolean hasPlacementId(final Map<String, String> serverExtras) {
        final String placementId = serverExtras.get("placement_id");
        return (placementId != null && placementId.length() > 0);
    }

    @Override
    protected void loadNativeAd(@NonNull Context context, @NonNull MoPubAdRenderer moPubAdRenderer, @NonNull CustomEventNativeListener customEventNativeListener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) {

        if (!sdkInitialized) {
            com.google.android.gms.ads.MobileAds.initialize(context);
            com.google.android.gms.ads.MobileAds.setAppMuted(true);
            sdkInitialized = true;
        }

        if (!hasPlacementId(serverExtras)) {
            // A missing placement id is reported as a configuration error, and no load is
            // attempted.
            AdSourceReport.builder().sourceAndType("admob", "splash").action("error").error("CONFIGURATION_ERROR").report();
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        String placementId = serverExtras.get("placement_id");
        GoogleAppOpenStaticAd staticNativeAd = new GoogleAppOpenStaticAd(context, placementId, localExtras, serverExtras, customEventNativeListener);
        // getPlacementId reads the static field that the constructor has just set to this same
        // placementId, so any cached ad under four hours old is reported as loaded right away.
        if (staticNativeAd.isAdAvailable()) {
            if (TextUtils.equals(placementId, staticNativeAd.getPlacementId())) {
                customEventNativeListener.onNativeAdLoaded(staticNativeAd);
            }
        }
        // The npa extra is stored before loadAd builds its request, so a new request carries it.
        if (AdResponseWrapper.extrasNonPersonalizedValid(serverExtras)) {
            staticNativeAd.setNonPersonalized("npa", "1");
        }
        // A load starts only when there is no fresh cached ad, so a cached ad is never replaced;
        // the result arrives through loadCallback.
        if (!staticNativeAd.isAdAvailable()) {
            staticNativeAd.loadAd();
        }
    }

    @Override
    public String getAdFrom() {
        return "google_open";
    }

    /**
     * The instance fields belong to one request, while the static fields form a single cache
     * shared by all instances and kept after any one of them is gone.
     */
    static class GoogleAppOpenStaticAd extends StaticNativeAd {

        private Context context;
        private Map<String, Object> localExtras;
        private Map<String, String> serverExtras;
        private CustomEventNativeListener listener;
        /**
         * The cached ad; it is null until a load succeeds, and null again after a failed load or
         * after addAppOpenAdView takes it.
         */
        private static AppOpenAd appOpenAd = null;
        /**
         * Epoch millis of the last successful load; it is read only while appOpenAd is non-null.
         */
        private static long loadTime = 0;
        private static String adPosition;
        private static boolean realTimeRequest = false;
        private static String placementId;
        private static AdRequest adRequest;
        private static AppOpenAd.AppOpenAdLoadCallback loadCallback;
        private Bundle nonPersonalizedExtras = null;

        public GoogleAppOpenStaticAd(final Context context, final String placementId,
                                     final Map<String, Object> localExtras, final Map<String, String> serverExtras, final CustomEventNativeListener listener) {
            this.context = context;
            GoogleAppOpenStaticAd.placementId = placementId;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            this.listener = listener;
            realTimeRequest = false;
            // This is not a bidding ad; its ecpm comes from S2SUtils for the placement.
            setIsBiddingAd(false);
            setBiddingEcpm(S2SUtils.getEcpm(placementId));
        }

        @Override
        public void prepare(@NonNull View view) {
            MoPubLog.d("GoogleAppOpenAdprepare");
        }

        private AdRequest buildAdRequest() {
            AdRequest.Builder builder = new AdRequest.Builder();
            // test_device is added only when it is present and non-empty; null serverExtras gives
            // an empty string, which is skipped.
            String testDevice = (this.serverExtras != null) ? this.serverExtras.get("test_device") : "";

            if (!TextUtils.isEmpty(testDevice)) {
                builder.addTestDevice(testDevice);
            }

            if (this.nonPersonalizedExtras == null) {
                return builder.build();
            }

            return builder.addNetworkExtrasBundle(AdMobAdapter.class, this.nonPersonalizedExtras).build();
        }

        void loadAd() {
            adRequest = buildAdRequest();
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    super.onAppOpenAdLoaded(ad);
                    MoPubLog.d("GoogleAppOpenAdapp open AD Loaded");
                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();

                    // ad_placement is cast to String; a null value leaves the previous adPosition
                    // in place.
                    Object object = GoogleAppOpenStaticAd.this.localExtras.get("ad_placement");
                    if (object != null) {
                        adPosition = (String) object;
                    }

                    // True only after a fresh load; each constructor resets it, so an ad reported
                    // from the cache keeps it false.
                    realTimeRequest = true;

                    AdSourceReport.builder().sourceAndType("admob", "splash").unitId(placementId).action("fill").report();

                    listener.onNativeAdLoaded(GoogleAppOpenStaticAd.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    MoPubLog.d("GoogleAppOpenAdapp open AD Load Fail" + loadAdError.getCode());
                    appOpenAd = null;
                    AdSourceReport.builder().sourceAndType("admob", "splash").unitId(placementId).action("request").error(loadAdError.getMessage()).report();
                    listener.onNativeAdFailed(convertErrorCode(loadAdError.getCode()));
                }
            };

            AdSourceReport.builder().sourceAndType("admob", "splash").unitId(placementId).action("request").report();

            // Loads through the application context from AppGlobal in portrait orientation, using
            // the static placementId.
            AppOpenAd.load(AppGlobal.getContext(), placementId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }

        @Override
        public void destroy() {

        }

        public interface AdCloseCallBack {
            void onAdClose();
        }

        /**
         * A null container leaves the cached ad untouched. Otherwise the ad is removed from the
         * shared cache before display, so isAdAvailable turns false and the next loadNativeAd
         * requests a new ad.
         */
        public void addAppOpenAdView(ViewGroup nativeContainer, final AdCloseCallBack closeCallBack) {
            if (nativeContainer == null) {
                return;
            }

            AppOpenAdView appOpenAdView = new AppOpenAdView(context);
            AppOpenAdPresentationCallback callback = new AppOpenAdPresentationCallback() {
                @Override
                public void onAppOpenAdClosed() {
                    MoPubLog.d("GoogleAppOpenAdonAppOpenAdClosed");
                    if (closeCallBack != null) {
                        closeCallBack.onAdClose();
                    }
                    GoogleAppOpenStaticAd.this.notifyClickClose();
                }
            };

            // the loaded ad is shown only once
            AppOpenAd appOpenAdTmp = appOpenAd;
            appOpenAd = null;
            appOpenAdView.setAppOpenAd(appOpenAdTmp);
            appOpenAdView.setAppOpenAdPresentationCallback(callback);
            nativeContainer.addView(appOpenAdView);

            MoPubLog.d("GoogleAppOpenAdaddAppOpenAdView");
        }

        public String getAdPosition() {
            return adPosition;
        }

        public String getPlacementId() {
            return placementId;
        }

        @Override
        public String getTypeName() {
            return "admob_open";
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }


        public boolean isAdAvailable() {
            // Available only when an ad is cached and was loaded less than four hours ago.
            if (appOpenAd != null && isWithinHours(4)) {
                return true;
            }
            return false;
        }

        private boolean isWithinHours(long hours) {
            Date dateNow = new Date();
            // Elapsed whole seconds are compared with hours * 3600: a load 3 h 59 min ago gives
            // 14340 < 14400, so true; at exactly 4 h, 14400 is not less, so false.
            long dtime = (dateNow.getTime() - loadTime) / 1000;
            return dtime < (hours * 3600);
        }

        public boolean isRealTimeRequest() {
            return realTimeRequest;
        }

        /**
         * Replaces any earlier bundle, so only the last key/value pair is kept; loadNativeAd
         * passes npa = 1.
         */
        public void setNonPersonalized(final String key, final String value) {
            this.nonPersonalizedExtras = new Bundle();
            this.nonPersonalizedExtras.putString(key, value);
        }
    }
}
