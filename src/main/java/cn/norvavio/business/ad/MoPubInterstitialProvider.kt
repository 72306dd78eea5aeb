/*
 * Loads MoPub interstitials through the AdLoader base and keeps the activity from the latest
 * loadAd so that createAdItem can build an InterstitialAdInstance for each request. Each instance
 * creates a MoPubInterstitial for its config and relays loader callbacks. Load success and failure
 * go to the instance, while shown, clicked and dismissed go to the provider. When destroyAd
 * receives an ad carrying server-to-server JSON, it parses that JSON and starts a second request
 * with the bidding config built from it. isReady and show act on the base's currentItem.
 */
package cn.norvavio.business.ad

import android.app.Activity
import android.text.TextUtils
import cn.norvavio.moffice.ad.model.AdInfo as ServerAdResponseInfo
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.norvavio.overseaad.s2s.util.S2SUtils
import java.lang.ref.WeakReference

class MoPubInterstitialProvider : AdLoader<MoPubInterstitial>() {
    /**
     * Held weakly so the provider does not keep the activity alive. It starts empty, so get()
     * yields null until loadAd has run.
     */
    private var activityRef = WeakReference<Activity>(null)

    override fun release() {
        super.release()
    }

    override fun createAdItem(sceneName: String, payload: String?, isFlow: Boolean): AdItem<MoPubInterstitial>? {
        // No item can be built before loadAd has run or after the activity has been collected.
        val activity = activityRef.get() ?: return null
        return InterstitialAdInstance(activity, sceneName, payload, this)
    }

    override fun loadAd(
        activity: Activity, placeId: String, ksoAdConfig: String, biddingConfig: String,
        sceneName: String, listener: AdEventListener<MoPubInterstitial>,
        timeout: Long
    ) {
        // Replaces any earlier activity; only items created after this point use the new one.
        activityRef = WeakReference(activity)
        super.loadAd(
            activity,
            placeId,
            ksoAdConfig,
            biddingConfig,
            sceneName,
            listener,
            timeout
        )
    }

    val isReady: Boolean
        get() = currentItem?.ad?.isReady ?: false

    fun show(activity: Activity?): Boolean {
        // show is only attempted when the current ad reports ready. A missing item, or a show that
        // returns false, gives false.
        return isReady && currentItem?.ad?.show(activity) == true
    }

    private class InterstitialAdInstance(
        activity: Activity,
        sceneName: String,
        config: String?,
        private val adProvider: AdLoader<MoPubInterstitial>
    ) : AdItem<MoPubInterstitial>(sceneName, config) {
        /**
         * Each instance keeps its own reference from creation time, so a later loadAd with another
         * activity does not change it.
         */
        private val activityRef = WeakReference(activity)
        /**
         * Filled by destroyAd and read by getPlacementId; it stays null until a response has been
         * parsed.
         */
        private var bidResponse: ServerAdResponseInfo? = null

        /**
         * Null while no ad is loaded; otherwise wraps the ad's ecpm.
         */
        override fun getEcpm(): Ecpm? = ad?.run { Ecpm(ecpm) }

        override fun destroyAd(ad: MoPubInterstitial) {
            // A missing or unparsable bid_result ends this item with the S2S parse error below.
            bidResponse = S2SUtils.parseServerAdJson(ad.ks2SAdJson)
            val bidResult = bidResponse?.bid_result
            if (bidResult != null) {
                // Only the "interstitial" format is accepted. A bid result with format "banner"
                // finishes with "bidding result format(banner)".
                if ("interstitial" == bidResult.format) {
                    val adm = bidResult.adm
                    // The config is built from the adm placement id and payload plus the response
                    // ecpm. adm!! throws if the bid result has no adm.
                    val bidConfig = S2SUtils.getFBBiddingConfigFromJson(
                        "interstitial",
                        adm!!.placement_id, adm.payload, bidResponse!!.ecpm, ""
                    )
                    // The follow-up request runs with the derived config, and the ecpm is then
                    // recorded against the same placement id.
                    startRequest(bidConfig, sceneName)
                    S2SUtils.setEcpm(bidResult.adm!!.placement_id, bidResponse!!.ecpm)
                } else {
                    finishWithError("bidding result format(" + bidResult.format + ")")
                }
            } else {
                finishWithError(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR.toString())
            }
        }

        /**
         * After the base reset, the loaded interstitial is destroyed and dropped so it cannot be
         * shown again.
         */
        override fun reset() {
            super.reset()
            ad?.destroy()
            ad = null
        }

        override fun getDsp(): String? {
            return ad?.adType
        }

        /**
         * An ad without S2S json is rejected, because destroyAd parses that json.
         */
        override fun isInvalid(ad: MoPubInterstitial): Boolean {
            // Returns true when the ad carries S2S JSON, which is the case that destroyAd handles.
            return !TextUtils.isEmpty(ad.ks2SAdJson)
        }

        override fun startRequest(config: String?, sceneName: String): Boolean {
            // If the base refuses to start, its result is returned unchanged and no loader is
            // created.
            val started = super.startRequest(config, sceneName)
            if (!started) {
                return started
            }
            val activity = activityRef.get()
            if (activity == null) {
                finishWithError("activity is null")
                return false
            }
            // state is set to 1 only after the base check and the activity check have both passed.
            state = 1
            val loader = MoPubInterstitial(activity, placeId, config)
            val extras = HashMap<String, Any?>()
            // Place id and scene name travel to the loader as local extras, and the scene name is
            // also sent as ad_placement.
            extras["___scene_key_place_id"] = placeId
            extras["___scene_key_scene_name"] = sceneName
            extras["ad_placement"] = sceneName
            loader.setLocalExtras(extras)
            loader.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                    onRequestSucceeded(interstitial, config)
                }

                override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                    // Prefer the loader's own last error over the reported one
                    onRequestFailed((loader.lastErrorCode ?: errorCode).toString())
                }

                override fun onInterstitialShown(interstitial: MoPubInterstitial) {
                    adProvider.onAdImpression()
                }

                override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                    adProvider.onAdClicked()
                }

                override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                    adProvider.onAdClosed()
                }
            })
            // Returns true once load has been called; the outcome arrives later through the
            // listener above.
            loader.load()
            return true
        }

        override fun getAdInfo(): MoPubInfo? {
            return ad?.let { MoPubInfo(it) }
        }

        override fun getPlacementId(): String? {
            // Returns the bid result's notify_url, which stays null until destroyAd has parsed a
            // response.
            return bidResponse?.bid_result?.notify_url
        }

        fun getAdProvider(): AdLoader<MoPubInterstitial> {
            return adProvider
        }
    }
}
