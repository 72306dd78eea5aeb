/*
 * Loads a Facebook Audience Network native banner ad and adapts it into a StaticNativeAd for the
 * MoPub native pipeline. loadNativeAd starts the SDK when needed, checks for a placement id,
 * registers test devices and creates a FacebookStaticNativeBannerAd, which requests the ad with
 * itself as listener. The SDK callbacks fill the title, text, call-to-action and privacy fields,
 * report request, fill, show, click and error events through AdSourceReport, and pass results on
 * to the CustomEventNativeListener. The inner class also owns the lazily built MediaView and
 * AdOptionsView that renderers attach to their layouts.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mopub.AdSourceReport;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.norvavio.overseaad.s2s.util.S2SUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FacebookBannerNative extends CustomEventNative {
    /**
     * Set by loadNativeAd once a placement id is found, or through setServerExtras. It is null
     * before either runs.
     */
    protected Map<String, String> serverExtras;

    /**
     * True only for a present, non-empty placement_id. serverExtras itself must not be null.
     */
    private boolean hasPlacementId(final Map<String, String> serverExtras) {
        final String placementString = serverExtras.get("placement_id");
        return (placementString != null && placementString.length() > 0);
    }

    @Override
    protected void loadNativeAd(final Context context,
                     final MoPubAdRenderer moPubAdRenderer,
                     final CustomEventNativeListener customEventNativeListener,
                     final Map<String, Object> localExtras,
                     final Map<String, String> serverExtras) {
        // The SDK is initialized on first use, and this method is re-run from the init callback
        // when the InitResult reports success. A failure is reported to the listener.
        if (!AudienceNetworkAds.isInitialized(AppGlobal.getContext())) {
            // Initialization uses the application context from AppGlobal, not the caller's
            // context. The method returns right away, and loading continues only from the
            // callback.
            AudienceNetworkAds
                    .buildInitSettings(AppGlobal.getContext())
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            if (initResult == null || !initResult.isSuccess()) {
                                customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
                                return;
                            }
                            // Re-entering with the same arguments is bounded by the isInitialized
                            // check: once it returns true, loading proceeds below.
                            loadNativeAd(context, moPubAdRenderer, customEventNativeListener, localExtras, serverExtras);
                        }
                    })
                    .initialize();
            return;
        }
        String placement = String.valueOf(localExtras.get("ad_placement"));
        if (hasPlacementId(serverExtras)) {
            final String placementId = serverExtras.get("placement_id");
            this.serverExtras = serverExtras;
            // test_dev_hash holds device hashes separated by semicolons; for example, "a;b"
            // becomes the list [a, b] passed to AdSettings.addTestDevices. An absent or empty
            // value skips test mode.
            String hashIDs = serverExtras.get("test_dev_hash");
            if (!TextUtils.isEmpty(hashIDs)) {
                final List <String> hashList = Arrays.asList(hashIDs.split(";"));
                AdSettings.addTestDevices(hashList);
                MoPubLog.d("Facebook is test mode! hashList is:" + hashList.toString());
            }
            // A new NativeBannerAd is built for each load. The wrapper keeps it and receives all
            // of its callbacks.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(context, placementId);
            final FacebookStaticNativeBannerAd staticNativeBannerAd = new FacebookStaticNativeBannerAd
                    (context, moPubAdRenderer, localExtras, serverExtras, nativeBannerAd, customEventNativeListener, placementId);
            staticNativeBannerAd.loadAd();
        } else {
            // Without a placement id no request is made. A configuration error is reported and the
            // listener fails at once.
            AdSourceReport.builder().sourceAndType("fb", "native_banner")
                    .action("error")
                    .error("CONFIGURATION_ERROR")
                    .report();
            customEventNativeListener.onNativeAdFailed
                    (NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public void setServerExtras(Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
    }

    @Override
    public String getAdFrom() {
        return "facebook_native_banner";
    }

    /**
     * Both the StaticNativeAd handed to renderers and the NativeAdListener of its NativeBannerAd,
     * so it turns SDK callbacks into listener calls and report events.
     */
    public static class FacebookStaticNativeBannerAd extends StaticNativeAd
            implements NativeAdListener {
        private final NativeBannerAd nativeBannerAd;
        private final CustomEventNativeListener listener;
        private final Context context;
        private final Map<String, String> serverExtras;
        protected String unitId;
        protected boolean bidding;
        private final Map<String, Object> localExtras;


        /**
         * Copied from the ad_placement local extra when the ad loads; otherwise it stays null.
         */
        private String adPosition;
        private MoPubAdRenderer renderer;

        /**
         * Created on demand by ensureMediaView and reused afterwards. In getMediaView, a media
         * view held by a renderer takes precedence.
         */
        private MediaView mediaView;
        private AdOptionsView adOptionsView;

        FacebookStaticNativeBannerAd(final Context context,
                                     final MoPubAdRenderer renderer,
                                     final Map<String, Object> localExtras,
                                     final Map<String, String> serverExtras,
                                     final NativeBannerAd nativeBannerAd,
                                     final CustomEventNativeListener customEventNativeListener,
                                     String unitId) {
            this.context = context;
            this.renderer = renderer;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            this.nativeBannerAd = nativeBannerAd;
            this.listener = customEventNativeListener;
            this.unitId = unitId;
            // A non-empty ecpm server extra marks the ad as bidding and is parsed as its price;
            // for example, "1.25" gives 1.25f. A non-numeric value makes Float.parseFloat throw
            // NumberFormatException. Without ecpm, the price comes from S2SUtils.getEcpm for this
            // unit id.
            String ecpmS = serverExtras.get("ecpm");
            bidding = !TextUtils.isEmpty(ecpmS);
            setIsBiddingAd(bidding);
            if (bidding) {
                float ecpmF = Float.parseFloat(ecpmS);
                setBiddingEcpm(ecpmF);
            } else {
                setBiddingEcpm(S2SUtils.getEcpm(unitId));
            }
        }

        public boolean isBidding() {
            return bidding;
        }

        /**
         * Reports the request, then loads with this object as listener. The payload server extra
         * is passed as the bid and is null when the key is absent.
         */
        void loadAd() {
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(unitId)
                            .action("request").report();
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                    .withAdListener(this)
                    .withBid(serverExtras.get("payload"))
                    .build());
        }

        @Override
        public void onMediaDownloaded(final Ad ad) {

        }

        // NativeAdListener
        @Override public void onError(final Ad ad, final AdError adError) {
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(unitId)
                            .action("request").error(adError != null ? adError.getErrorMessage() : "UNSPECIFIED")
                            .report();
            // Translates the SDK error into a MoPub code. Null gives UNSPECIFIED, no fill gives
            // NETWORK_NO_FILL, an internal error gives NETWORK_INVALID_STATE, and any other code
            // goes through convAdResponse2NativeErrorCode.
            if (adError == null) {
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            } else if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            } else if (adError.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
            } else {
                listener.onNativeAdFailed(NativeErrorCode.convAdResponse2NativeErrorCode(adError.getErrorCode()));
            }
        }

        @Override public void onAdLoaded(final Ad ad) {
            // Rejects a callback for a different ad object, or for an ad that is not loaded or
            // already invalidated, before any field is filled. The listener then sees a failure
            // rather than an empty ad.
            if (!nativeBannerAd.equals(ad) || !nativeBannerAd.isAdLoaded() || nativeBannerAd.isAdInvalidated()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
                AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(unitId)
                                .action("fill").error("loaded but invalid")
                                .report();
                return;
            }

            // The cast assumes a String is stored under ad_placement; a value of another type
            // throws ClassCastException.
            Object localAdPosion =  localExtras.get("ad_placement");
            if (localAdPosion != null) {
                adPosition = (String)localAdPosion;
            }
            // The advertiser name is used as the title, and the social context is stored in extras
            // under socialContextForAd.
            setTitle(nativeBannerAd.getAdvertiserName());
            setText(nativeBannerAd.getAdBodyText());
            setCallToAction(nativeBannerAd.getAdCallToAction());
            addExtra("socialContextForAd", nativeBannerAd.getAdSocialContext());

            setPrivacyInformationIconImageUrl(nativeBannerAd.getAdChoicesImageUrl());
            setPrivacyInformationIconClickThroughUrl(nativeBannerAd.getAdChoicesLinkUrl());
            // The media view exists before the listener hears of the load, so renderers can attach
            // it right away.
            ensureMediaView();
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(unitId)
                            .action("fill").report();
            listener.onNativeAdLoaded(this);
        }

        /**
         * Each impression here, and each click below, is reported first and then passed to the
         * base class notifier.
         */
        @Override public void onLoggingImpression(final Ad ad) {
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(unitId)
                            .action("show").report();
            notifyAdImpressed();
        }

        @Override public void onAdClicked(final Ad ad) {
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(unitId)
                            .action("click").report();

            notifyAdClicked();
        }

        /**
         * Clearing only unregisters the view and leaves the ad loaded; destroy releases the
         * NativeBannerAd itself.
         */
        @Override
        public void clear(final View view) {
            nativeBannerAd.unregisterView();
        }

        @Override
        public void destroy() {
            nativeBannerAd.destroy();
        }

        // StaticNativeAd
        @Override
        public void prepare(final View view) {
            // Unregistering first drops any earlier view binding before the new one is made, for
            // example when a recycled view is bound again.
            nativeBannerAd.unregisterView();
            nativeBannerAd.registerViewForInteraction(view, getMediaView());
        }

        @Override
        public void prepare(final View view, final List<View> list) {
            // The media view is appended to the caller's own list, so it is registered along with
            // the given clickable views. A null list is passed on as null.
            if(list != null) {
                list.add(getMediaView());
            }
            nativeBannerAd.unregisterView();
            nativeBannerAd.registerViewForInteraction(view, getMediaView(), list);
        }

        public String getAdPosition() {
            return adPosition;
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }


        public ImageView addAdBlurBackground(ViewGroup viewGroup) {
            return null;
        }

        /**
         * Prefers the media view held by either banner renderer. When neither supplies one, the
         * media view kept by ensureMediaView is returned.
         */
        public MediaView getMediaView() {
            MediaView mediaView = null;
            if(renderer instanceof FacebookNativeBannerAdRenderer) {
               mediaView =  ((FacebookNativeBannerAdRenderer) renderer).getMediaView();
            }

            // This check runs second, so a renderer that matches both types supplies the medium
            // renderer's view.
            if(renderer instanceof FacebookNativeBannerMediumAdRenderer) {
                mediaView = ((FacebookNativeBannerMediumAdRenderer)renderer).getMediaView();
            }
            if (mediaView == null) {
                ensureMediaView();
                mediaView = this.mediaView;
            }
            return mediaView;
        }

        public void addAdOptionsView(ViewGroup viewGroup, View view) {
            if(viewGroup == null) {
                return;
            }

            // An Android view can have only one parent, so the previous options view is detached
            // before a replacement is built and added.
            if(adOptionsView != null) {
                if(adOptionsView.getParent() != null) {
                    ((ViewGroup) adOptionsView.getParent()).removeView(adOptionsView);
                }
            }

            // A new AdOptionsView is created on each call, so repeated calls replace the old view
            // rather than reuse it.
            setupAdOptionsView(view);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(adOptionsView);
        }

        private void setupAdOptionsView(View adOptions) {
            NativeAdLayout nativeAdLayout = null;
            // A NativeAdLayout is used as it is. Any other view is wrapped in a new
            // NativeAdLayout, and null gives an empty layout.
            if(adOptions instanceof NativeAdLayout) {
                nativeAdLayout = (NativeAdLayout)adOptions;
            } else {
                nativeAdLayout = new NativeAdLayout(context);
                if(adOptions != null) {
                    nativeAdLayout.addView(adOptions);
                }
            }
            adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
            // Resizes only the first ImageView child to 10dp on each side and stops there, leaving
            // any later children unchanged.
            int count = adOptionsView.getChildCount();
            for(int i = 0; i < count; i++) {
                View child = adOptionsView.getChildAt(i);
                if(child != null) {
                    if(child instanceof ImageView) {
                        child.getLayoutParams().width = DisplayUtil.dip2px(context, 10.0f);
                        child.getLayoutParams().height = DisplayUtil.dip2px(context, 10.0f);
                        break;
                    }
                }
            }
        }

        private void ensureMediaView() {
            if(mediaView == null) {
                mediaView = new MediaView(context);
            }
        }

        public void addAdMediaView(ViewGroup viewGroup) {
            if(viewGroup == null) {
                return;
            }
            // The single media view is moved, not duplicated: it leaves its old parent before
            // joining viewGroup, which is also made visible.
            ensureMediaView();
            if(mediaView != null) {
                if(mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }
            }
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(mediaView);
        }

        @Override
        public String getTypeName() {
            return "facebook_native_banner";
        }
    }
}
