/*
 * Loads one Google Mobile Ads unified native ad and exposes it as a MoPub static native ad.
 * loadNativeAd initializes the Google SDK once, asks the subclass for an AdMobStaticNativeAd,
 * which reads its placement settings when constructed, and then calls its loadAd. loadAd builds an
 * AdLoader and an AdRequest, and the loader's callbacks report request, fill, show and click
 * events through AdSourceReport. On a fill, the callbacks copy the ad's text and icon into the
 * static ad before telling the listener. prepare later attaches the loaded ad to an enclosing
 * UnifiedNativeAdView found in the rendered layout.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.AdSourceReport;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.mobileads.MoPubAdapter;
import com.norvavio.overseaad.s2s.util.S2SUtils;

import java.util.List;
import java.util.Map;

public abstract class AdMobNativeBase extends CustomEventNative{
    /**
     * Static, so it is shared by every subclass and instance: the first load in the process
     * initializes and mutes the SDK, and later loads skip that step.
     */
    private static boolean sdkInitialized;

    /**
     * Factory that each subclass implements; the returned ad holds the context, extras and
     * listener, and loadNativeAd loads it right after.
     */
    protected abstract AdMobStaticNativeAd createStaticNativeAd(@NonNull Context context, @NonNull CustomEventNativeListener nativeListener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras, String placementId);

    @NonNull
    @Override
    public String getAdFrom() {
        return "admob";
    }

    @Override
    protected void loadNativeAd(@NonNull final Context context,
                                @NonNull final MoPubAdRenderer adRenderer,
                                @NonNull final CustomEventNativeListener customEventNativeListener,
                                @NonNull final Map<String, Object> localExtras,
                                @NonNull final Map<String, String> serverExtras) {
        if (!sdkInitialized) {
            MobileAds.initialize(context);
            MobileAds.setAppMuted(true);
            sdkInitialized = true;
        }
        // A missing or empty placement_id fails the load at once with a configuration error and a
        // reported error event, without creating an ad.
        if (hasPlacementId(serverExtras)) {
            AdMobStaticNativeAd staticNativeAd = createStaticNativeAd(context, customEventNativeListener, localExtras, serverExtras, serverExtras.get("placement_id"));
            // Any non-empty non-personalized server extra, such as the one AdResponseWrapper adds
            // when Google consent is off, requests npa=1; this has to run before loadAd because
            // buildAdRequest reads the bundle only when loadAd runs.
            if (AdResponseWrapper.extrasNonPersonalizedValid(serverExtras)) {
                staticNativeAd.setNonPersonalized("npa", "1");
            }
            staticNativeAd.loadAd();
        } else {
            AdSourceReport.builder()
                    .sourceAndType("admob", "native")
                    .action("error")
                    .error("CONFIGURATION_ERROR")
                    .report();
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    private boolean hasPlacementId(final Map<String, String> serverExtras) {
        String placementId = serverExtras.get("placement_id");
        return placementId != null && placementId.length() > 0;
    }

    @NonNull
    static NativeErrorCode convertErrorCode(final int errorCode) {
        // Starts from the generic mapping and overrides it for the four AdRequest error codes,
        // while any other code keeps the generic result; for example ERROR_CODE_NO_FILL always
        // ends as NativeErrorCode.ERROR_CODE_NO_FILL, whatever the generic mapping returned.
        NativeErrorCode nativeErrorCode = NativeErrorCode.convAdResponse2NativeErrorCode(errorCode);
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST: {
                nativeErrorCode = NativeErrorCode.ERROR_CODE_INVALID_REQUEST;
                break;
            }
            case AdRequest.ERROR_CODE_NETWORK_ERROR: {
                nativeErrorCode = NativeErrorCode.ERROR_CODE_NETWORK_ERROR;
                break;
            }
            case AdRequest.ERROR_CODE_NO_FILL: {
                nativeErrorCode = NativeErrorCode.ERROR_CODE_NO_FILL;
                break;
            }
            case AdRequest.ERROR_CODE_INTERNAL_ERROR: {
                nativeErrorCode = NativeErrorCode.ERROR_CODE_INTERNAL_ERROR;
                break;
            }
        }

        return nativeErrorCode;
    }

    /**
     * Holds the request settings until loadAd runs and then the loaded UnifiedNativeAd; loading
     * fills the inherited title, text, call to action and icon, and prepare binds the loaded ad to
     * its view.
     */
    public static class AdMobStaticNativeAd extends StaticNativeAd {
        /**
         * Either preset by setNativeMediationAd or found once by prepare; after that, prepare
         * reuses it.
         */
        private UnifiedNativeAdView adView;
        private UnifiedNativeAd unifiedNativeAd;
        private Context context;
        private Map<String, Object> localExtras;
        private Map<String, String> serverExtras;
        /**
         * Stays null unless setNonPersonalized runs, in which case the request carries it as
         * AdMobAdapter extras.
         */
        private Bundle extrasBundle = null;
        private CustomEventNativeListener listener;
        /**
         * Value passed to NativeAdOptions.setAdChoicesPlacement; it stays at the int default 0
         * when neither an explicit value nor a known ad_placement is given.
         */
        private int adChoicesPlacement;
        /**
         * Copied from the ad_placement local extra when the ad loads; CommonAdMobAdRenderer reads
         * it to style the call-to-action view.
         */
        private String adPosition;
        private String adUnitId;

        public AdMobStaticNativeAd(Context context, String placementId, Map<String, Object> localExtras, Map<String, String> serverExtras, CustomEventNativeListener listener) {
            this.context = context;
            this.adUnitId = placementId;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            this.listener = listener;
            // An Integer admob_ad_choices_placement local extra wins; a value of any other type is
            // ignored and the ad_placement name decides instead.
            Integer nativePlacement = null;
            final Object nativePlacementObject = localExtras.get("admob_ad_choices_placement");
            if (nativePlacementObject instanceof Integer) {
                nativePlacement = (Integer) nativePlacementObject;
            }
            if (nativePlacement != null) {
                adChoicesPlacement = nativePlacement;
            } else {
                // Each known placement name maps to a pair of values, and isRTL picks which one
                // applies; for example splash gives 3 in a left-to-right layout and 2 in a
                // right-to-left one.
                if (TextUtils.equals("splash", (String) localExtras.get("ad_placement"))) {
                    adChoicesPlacement = DisplayUtil.isRTL() ? 2 : 3;
                } else if (TextUtils.equals("home_flow", (String) localExtras.get("ad_placement"))) {
                    adChoicesPlacement = DisplayUtil.isRTL() ? 0 : 1;
                } else if (TextUtils.equals("bottomflow_ad", (String) localExtras.get("ad_placement"))) {
                    adChoicesPlacement = DisplayUtil.isRTL() ? 3 : 2;
                }
            }

            // Always marked as a non-bidding ad, with its eCPM taken from S2SUtils for this
            // placement id.
            setIsBiddingAd(false);
            setBiddingEcpm(S2SUtils.getEcpm(adUnitId));
        }

        /**
         * Reports the request first, then builds the loader and the request; the result arrives
         * later through the loader's callbacks.
         */
        void loadAd() {

            AdSourceReport.builder()
                    .sourceAndType("admob", "native")
                    .unitId(adUnitId)
                    .action("request")
                    .report();

            final AdLoader adLoader = buildAdLoader(context, adUnitId);
            AdRequest adRequest = buildAdRequest();
            adLoader.loadAd(adRequest);
        }

        /**
         * Configures one loader with a loaded-ad callback, an AdListener for failures, clicks and
         * impressions, and options that use adChoicesPlacement as set in the constructor and start
         * videos muted.
         */
        private AdLoader buildAdLoader(final Context context, final String placementId) {
            // Builds against the context from AppGlobal.getContext() rather than the context
            // argument.
            final AdLoader.Builder builder = new AdLoader.Builder(AppGlobal.getContext(), placementId);

            // On success, records the placement name, reports a fill, keeps the ad and fills this
            // object's fields, ending with onNativeAdLoaded.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(@NonNull final UnifiedNativeAd unifiedNativeAd) {
                    Object adPlacementObject = localExtras.get("ad_placement");
                    if (adPlacementObject != null) {
                        adPosition = (String) adPlacementObject;
                    }

                    AdSourceReport.builder()
                            .sourceAndType("admob", "native")
                            .unitId(adUnitId)
                            .action("fill")
                            .report();

                    AdMobStaticNativeAd.this.unifiedNativeAd = unifiedNativeAd;

                    updateFromUnifiedAd();
                }
            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(final LoadAdError errorCode) {

                            // Failures are reported under the request action together with the
                            // error message; a null error is reported as UNSPECIFIED and converted
                            // from code 0.
                            AdSourceReport.builder()
                                    .sourceAndType("admob", "native")
                                    .unitId(adUnitId)
                                    .action("request")
                                    .error(errorCode != null ? errorCode.getMessage() : "UNSPECIFIED")
                                    .report();

                            final int error = errorCode != null ? errorCode.getCode() : 0;
                            if (listener != null) {
                                listener.onNativeAdFailed(convertErrorCode(error));
                            }
                        }

                        // Opening the ad is counted as a click, with the same report and
                        // notification as onAdClicked.
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                            AdSourceReport.builder()
                                    .sourceAndType("admob", "native")
                                    .unitId(adUnitId)
                                    .action("click")
                                    .report();

                            notifyAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();

                            AdSourceReport.builder()
                                    .sourceAndType("admob", "native")
                                    .unitId(adUnitId)
                                    .action("show")
                                    .report();

                            notifyAdImpressed();
                        }

                        @Override
                        public void onAdClicked() {

                            AdSourceReport.builder()
                                    .sourceAndType("admob", "native")
                                    .unitId(adUnitId)
                                    .action("click")
                                    .report();

                            notifyAdClicked();
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setAdChoicesPlacement(adChoicesPlacement)
                            .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                            .build());

            return builder.build();
        }

        @NonNull
        private AdRequest buildAdRequest() {
            final AdRequest.Builder builder = new AdRequest.Builder();
            // A missing or empty test_device extra adds no test device; null server extras are
            // treated the same way.
            final String test_id = serverExtras != null ? serverExtras.get("test_device") : "";
            if (!TextUtils.isEmpty(test_id)) {
                builder.addTestDevice(test_id);
            }
            // MoPub adapter extras with a privacy icon size of 13 are always attached; AdMob
            // extras are attached only when setNonPersonalized ran before the request was built.
            final Bundle mopubBundle = new MoPubAdapter.BundleBuilder().setPrivacyIconSize(13).build();
            builder.addNetworkExtrasBundle(MoPubAdapter.class, mopubBundle);
            if (extrasBundle == null) {
                return builder.build();
            } else {
                return builder.addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle).build();
            }
        }

        /**
         * Does nothing before an ad has loaded. The icon comes from the ad's icon when that has a
         * drawable, and otherwise from the first image's drawable; for example an ad with no icon
         * and two images uses the first image, and one with neither sets no icon.
         */
        private void updateFromUnifiedAd() {
            if (unifiedNativeAd == null) {
                return;
            }
            setTitle(unifiedNativeAd.getHeadline());
            setText(unifiedNativeAd.getBody());
            setCallToAction(unifiedNativeAd.getCallToAction());

            final NativeAd.Image mainImage = unifiedNativeAd.getIcon();
            final List<NativeAd.Image> images = unifiedNativeAd.getImages();
            if (mainImage != null && mainImage.getDrawable() != null) {
                setIconDrawable(mainImage.getDrawable());
            } else if (images != null && images.size() > 0 && images.get(0).getDrawable() != null) {
                setIconDrawable(images.get(0).getDrawable());
            }
            listener.onNativeAdLoaded(this);
        }

        /**
         * Searches for the ad view only once and then binds the loaded ad to it; if no
         * UnifiedNativeAdView encloses the given view within the search depth, nothing is bound.
         */
        @Override
        public void prepare(@NonNull final View view) {
            if (adView == null) {
                adView = findUnifiedAdView(view);
            }
            if (adView != null) {
                adView.setNativeAd(unifiedNativeAd);
            }
        }

        // Looks for the enclosing ad view among the view and up to four of its parents.
        private UnifiedNativeAdView findUnifiedAdView(@NonNull final View view) {
            View v = view;
            int depth = 5;
            // Stops at the first match, after the last allowed step up, or when the parent is not
            // a View; the check below then returns either the view found or null.
            while (!(v instanceof UnifiedNativeAdView) && --depth > 0 && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v instanceof UnifiedNativeAdView) {
                return (UnifiedNativeAdView) v;
            } else {
                return null;
            }
        }

        /**
         * Replaces any earlier bundle, so only the last key and value set are sent.
         */
        public void setNonPersonalized(String key, String value) {
            extrasBundle = new Bundle();
            extrasBundle.putString(key, value);
        }

        @Override
        public String getTypeName() {
            return "admob";
        }

        /**
         * Presets the view that prepare binds to, so prepare skips the search.
         */
        public void setNativeMediationAd(UnifiedNativeAdView unifiedNativeAd) {
            this.adView = unifiedNativeAd;
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }

        @Override
        public Map<String, Object> getLocalExtras() {
            return localExtras;
        }

        /**
         * Null until an ad has loaded, and stays null if the ad_placement extra was absent.
         */
        public String getAdPosition() {
            return adPosition;
        }

        @Override
        public void destroy() {
            unifiedNativeAd.destroy();
        }
    }
}
