/*
 * Loads MoPub native ads through the AdLoader base. Each createAdItem builds a NativeAdInstance
 * sharing the provider's renderer list. An instance creates a MoPubNative with local extras and
 * registers every renderer, then reports load results back through onRequestSucceeded or
 * onRequestFailed. A loaded S2S bid result that carries a bidding config counts as invalid, and
 * destroyAd re-requests with that config. renderAd inflates a loaded ad into a container and
 * routes impression, click and close events to the provider.
 */
package cn.norvavio.business.ad

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MofficeNativeAdType
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.RequestParameters.NativeAdAsset
import java.util.EnumSet

/**
 * banner and allowClose are copied into every instance and end up as local extras on each request.
 */
class NativeAdProvider(private val banner: Boolean = false, private val allowClose: Boolean = true) : AdLoader<NativeAd>() {
    /**
     * The same list object is handed to every instance, so renderers registered later are still
     * seen by requests started afterwards.
     */
    private val renderers = ArrayList<MoPubAdRenderer<*>>()

    override fun release() {
        super.release()
    }

    override fun createAdItem(sceneName: String, payload: String?, isFlow: Boolean): AdItem<NativeAd>? {
        // Each item gets freshly built default request parameters.
        return NativeAdInstance(renderers, createDefaultParams(), banner, allowClose, sceneName, payload)
    }

    /**
     * Appends the renderers without removing duplicates.
     */
    fun registerRenderers(vararg renderers: MoPubAdRenderer<*>) {
        this.renderers.addAll(renderers)
    }

    fun renderAd(view: ViewGroup, ad: NativeAd) {
        // Does nothing when the provider has no context. Otherwise the container is cleared, so
        // only this ad's view remains.
        val context = context ?: return
        view.removeAllViews()
        val adView = ad.createAdView(context, view)
        view.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The event listener is attached before prepare, so impression and click callbacks reach
        // the provider.
        ad.setMoPubNativeEventListener(eventListener)
        ad.renderAdView(adView)
        ad.prepare(adView)
    }

    private val eventListener: NativeAd.MoPubNativeEventListener = object : NativeAd.MoPubNativeEventListener {
        override fun onImpression(view: View?) {
            onAdImpression()
        }

        override fun onClick(view: View?) {
            onAdClicked()
        }

        override fun onClickClose(view: View?) {
            // listener must be a NativeAdListener or the cast throws. The ad passed on is null
            // when there is no current item.
            log("[" + sceneName + ":" + placeId + "]: click close:")
            (listener as NativeAdListener).onAdClosed(currentItem?.ad)
        }
    }

    private class NativeAdInstance(
        private val renderers: List<MoPubAdRenderer<*>>,
        private val requestParameters: RequestParameters = createDefaultParams(),
        private val banner: Boolean = false,
        private val allowClose: Boolean = true,
        sceneName: String, config: String? = null
    ) : AdItem<NativeAd>(sceneName, config) {
        /**
         * Kept so reset can destroy the loader of a request still in flight.
         */
        private var nativeLoader: MoPubNative? = null
        private var biddingNotify: String? = null

        /**
         * Null while no ad is loaded; otherwise wraps the ad's biddingEcpm.
         */
        override fun getEcpm(): Ecpm? = ad?.run { Ecpm(biddingEcpm) }

        override fun reset() {
            super.reset()
            // The loader and then the ad are destroyed and cleared, so late results have no loader
            // left to deliver them.
            nativeLoader?.destroy()
            nativeLoader = null
            ad?.destroy()
            ad = null
        }

        override fun getDsp(): String? {
            return ad?.nativeAdType
        }

        /**
         * A bid result (MofficeNativeAdType.name(TYPE_KSO_S2S)) that carries a bidding config is no ad to show:
         * destroyAd re-requests with that config.
         */
        override fun isInvalid(ad: NativeAd): Boolean {
            // Both conditions must hold: an S2S ad without a bidding config is not treated as
            // invalid.
            return TextUtils.equals(ad.nativeAdType, MofficeNativeAdType.name(MofficeNativeAdType.TYPE_KSO_S2S)) &&
                !TextUtils.isEmpty(ad.biddingConfig)
        }

        override fun destroyAd(ad: NativeAd) {
            // The notify value is saved before the re-request, so getPlacementId returns it
            // afterwards.
            biddingNotify = ad.biddingNotify
            startRequest(ad.biddingConfig, sceneName)
        }

        override fun startRequest(config: String?, sceneName: String): Boolean {
            val started = super.startRequest(config, sceneName)
            if (!started) {
                return started
            }
            // With no renderers registered, the request ends with the renderer configuration error
            // and returns false.
            if (renderers.size == 0) {
                finishWithError(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR.message)
                return false
            }
            val context = contextRef.get()
            if (context == null) {
                finishWithError("context is null")
                return false
            }
            state = 1
            // The loader is declared before construction so the failure callback can read its
            // lastErrorCode.
            var loader: MoPubNative? = null
            loader = MoPubNative(context, sceneName, placeId, config,
                object : MoPubNative.MoPubNativeNetworkListener {
                    override fun onNativeLoad(nativeAd: NativeAd?) {
                        onRequestSucceeded(nativeAd, config)
                    }

                    override fun onNativeFail(errorCode: NativeErrorCode) {
                        // Prefer the loader's own last error over the reported one
                        onRequestFailed((loader?.lastErrorCode ?: errorCode).message ?: "unknown")
                    }
                })
            extras["ad_forbid_inner_download_dialog"] = true
            extras["ad_placement"] = sceneName
            extras["___scene_key_place_id"] = placeId
            extras["___scene_key_scene_name"] = sceneName
            extras["___scene_key_allow_close"] = allowClose
            extras["admob_ad_choices_placement"] = 0
            // Only banner providers add ad_format; other requests leave it unset.
            if (banner) {
                extras["ad_format"] = "nativeBanner"
            }
            // The extras and all renderers are set before makeRequest is called.
            loader.setLocalExtras(extras)
            for (renderer in renderers) {
                loader.registerAdRenderer(renderer)
            }
            loader.makeRequest(requestParameters)
            // The loader is stored only after the request is issued, so reset can destroy it.
            nativeLoader = loader
            return true
        }

        override fun getAdInfo(): NativeAdInfo? {
            return if (ad == null) null else NativeAdInfo(ad!!)
        }

        override fun getPlacementId(): String? {
            return biddingNotify
        }
    }

    companion object {
        /**
         * Requests title, text, icon, main image and call-to-action text assets.
         */
        private fun createDefaultParams(): RequestParameters {
            return RequestParameters.Builder()
                .desiredAssets(
                    EnumSet.of(
                        NativeAdAsset.TITLE,
                        NativeAdAsset.TEXT,
                        NativeAdAsset.ICON_IMAGE,
                        NativeAdAsset.MAIN_IMAGE,
                        NativeAdAsset.CALL_TO_ACTION_TEXT
                    )
                )
                .build()
        }
    }
}
