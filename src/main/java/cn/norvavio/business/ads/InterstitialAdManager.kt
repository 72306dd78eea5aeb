/*
 * Manages one interstitial ad per scene. requestAd picks a priority entry from the strategy, wraps
 * a new MoPubInterstitialProvider in an InterstitialHolder and starts the load; showAdWithCallback
 * later checks and shows that cached ad. Because the holder sits in the single ad field, requestAd
 * returns the existing key rather than loading again until release clears it. Load, impression,
 * click and close events arrive through an anonymous AdEventListener, which stores the ad,
 * forwards to the scene listener and reports each step to AdReporter. A dismiss callback given at
 * show time is kept in onDismiss and posted to the UI thread once on close.
 */
package cn.norvavio.business.ads

import android.app.Activity
import cn.norvavio.business.AdReporter
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.ad.AdEventListener
import cn.norvavio.business.ad.AdLoader
import cn.norvavio.business.ad.MoPubInfo
import cn.norvavio.business.ad.MoPubInterstitialProvider
import cn.norvavio.business.priority.AdType
import cn.norvavio.business.priority.PriorityConfig
import cn.norvavio.business.strategy.AdStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import com.mopub.mobileads.MoPubInterstitial
import com.norvavio.overseaad.s2s.util.KThreadUtil
import org.json.JSONObject

open class InterstitialAdManager(sceneName: String, placeId: String, strategyId: String) : AdScene<InterstitialAdManager.InterstitialStrategy>(sceneName, placeId, strategyId) {

    /**
     * Holds at most one pending or loaded interstitial; null means nothing has been requested yet
     * or it was released.
     */
    private var ad: InterstitialHolder? = null
    /**
     * Set only when a show passes every check, and cleared by the close event or by release.
     */
    private var onDismiss: Runnable? = null

    open fun showAd(activity: Activity) = showAdWithCallback(activity, null)

    /**
     * Checks run in a fixed order, and the first failure is reported under call_show and returns
     * false: missing or not-ready ad, privileged user, destroyed holder, expired ad, then the SDK
     * scene check. An expired ad is also released, so the next requestAd loads a fresh one. Only
     * after every check passes is onDismiss replaced and the provider's show result returned.
     */
    fun showAdWithCallback(activity: Activity, onDismiss: Runnable?): Boolean {
        val interstitialAd = ad
        if (interstitialAd == null || !interstitialAd.hasAd()) {
            AdReporter.reportFailure(sceneName, placeId, "call_show", "ad is null")
            return false
        }

        if (BusinessAdSdk.isPrivilege()) {
            log("check: but is member")
            AdReporter.reportFailure(sceneName, placeId, "call_show", "is member")
            return false
        }

        if (interstitialAd.isEmpty()) {
            AdReporter.reportFailure(sceneName, placeId, "call_show", "is destroyed")
            return false
        }

        if (interstitialAd.isExpired()) {
            AdReporter.reportFailure(sceneName, placeId, "call_show", "outstrip valid time")
            release()
            return false
        }

        // The first element of the pair allows the show and the second carries the reason, which
        // falls back to unknown when null.
        val checkShowSceneResult = BusinessAdSdk.checkScene(sceneName)
        if (!checkShowSceneResult.first) {
            log("check: but ${checkShowSceneResult.second}")
            AdReporter.reportFailure(sceneName, placeId, "call_show", checkShowSceneResult.second ?: "unknown")
            return false
        }

        this.onDismiss = onDismiss
        AdReporter.reportAction(sceneName, placeId, "call_show", interstitialAd.ad?.let(::MoPubInfo))
        return interstitialAd.show(activity)
    }

    override fun checkShowConditions(): Pair<Boolean, String?> {
        return super.checkShowConditions()
    }

    /**
     * Dropping the cached strategy makes the next createStrategy fetch it again from
     * AdStrategyManager.
     */
    override fun onRefresh() {
        strategy = null
    }

    /**
     * Clearing the holder also releases its provider. Afterwards showAdWithCallback fails with ad
     * is null and requestAd starts a new load.
     */
    open fun release() {
        onDismiss = null
        ad?.clear()
        ad = null
    }

    override fun bindStrategy(): InterstitialStrategy {
        return super.bindStrategy()
    }

    /**
     * Returns the cached strategy if one is set; otherwise it looks one up by strategyId and
     * caches it. When neither gives an InterstitialStrategy, a default instance is returned and
     * not cached.
     */
    override fun createStrategy(): InterstitialStrategy {
        return (strategy ?: AdStrategyManager.getStrategy(strategyId, InterstitialStrategy::class.java)?.also {
            strategy = it
        }).takeIf { it is InterstitialStrategy } ?: InterstitialStrategy()
    }

    /**
     * Returns the existing holder's key even while its load is pending or after it failed, so a
     * retry needs release first. Null comes back only when there is no priority entry, and then
     * nothing is stored.
     */
    open fun requestAd(activity: Activity, listener: AdSceneListener): String? {
        val interstitialAd = ad
        if (interstitialAd != null) {
            return interstitialAd.adKey
        }

        val strategy = bindStrategy()
        // A non-empty placeId from the strategy overrides the constructor's, and this local
        // shadows the field in every report below.
        val placeId = strategy.placeId.takeUnless { it.isNullOrEmpty() } ?: this.placeId
        val provider = MoPubInterstitialProvider()
        val priorityEntry = PriorityConfig.buildPriorityConfig(placeId, AdType.INTERSTITIAL, strategy.s2sAdType, null)
        if (priorityEntry == null) {
            AdReporter.reportFailure(sceneName, placeId, "request", "priority is null", null)
            return null
        }

        val networkId = priorityEntry.first
        val weight = priorityEntry.second

        // The key is built from the provider's hash code, for example ad:12345, and the scene
        // listener is replaced as a side effect.
        val adKey = listener.let { this.listener = it; "ad:${provider.hashCode()}" }
        val interstitialHolder = InterstitialHolder(adKey, provider)
        // Stored before loadAd, so a repeated requestAd during loading returns this key instead of
        // starting a second load.
        this.ad = interstitialHolder

        log("request ad: $adKey")
        AdReporter.reportAction(sceneName, placeId, "request", null)
        provider.loadAd(activity, placeId, networkId, weight, sceneName, object : AdEventListener<MoPubInterstitial> {

            override fun onImpression(ad: MoPubInterstitial?) = handleShown(ad)

            override fun onClose(ad: MoPubInterstitial?) = handleDismissed(ad)

            override fun onClick(ad: MoPubInterstitial?) = handleClicked(ad)

            override fun onLoaded(ad: MoPubInterstitial?) = handleLoaded(ad)

            override fun onError(error: String?) {
                log("onAdFailed: $error")
                this@InterstitialAdManager.listener?.onError(adKey, error)
                AdReporter.reportFailure(sceneName, placeId, "request", error ?: "unknown")
            }

            private fun handleLoaded(ad: MoPubInterstitial?) {
                if (ad == null) {
                    log("nativeAd is null")
                    this@InterstitialAdManager.listener?.onError(adKey, "loaded, but ad is null")
                    AdReporter.reportFailure(sceneName, placeId, "fill", "loaded, but ad is null")
                    return
                }

                log("onAdLoaded")
                // Storing the ad is what lets hasAd succeed; a null ad leaves the holder empty and
                // is reported as a fill failure.
                interstitialHolder.store(ad)
                this@InterstitialAdManager.listener?.onClick(adKey)
                AdReporter.reportAction(sceneName, placeId, "fill", MoPubInfo(ad))
            }

            private fun handleClicked(ad: MoPubInterstitial?) {
                log("onAdClicked")
                this@InterstitialAdManager.listener?.onShow(adKey)
                AdReporter.reportAction(sceneName, placeId, "click", ad?.let(::MoPubInfo))
            }

            private fun handleDismissed(ad: MoPubInterstitial?) {
                log("onAdDismissed")
                // Posted to the UI thread with zero delay and then cleared, so it runs once per
                // show.
                onDismiss?.let { KThreadUtil.runInUiThread(it, 0L) }
                onDismiss = null
                this@InterstitialAdManager.listener?.onLoad(adKey)
            }

            private fun handleShown(ad: MoPubInterstitial?) {
                log("onAdShown")
                // recordShow runs before getTodayShowCount is read for show_count, so the order
                // matters if the count is to include this impression.
                recordShow()
                this@InterstitialAdManager.listener?.onClose(adKey)
                AdReporter.reportAction(sceneName, placeId, "show", ad?.let(::MoPubInfo), mapOf(
                    "show_count" to getTodayShowCount()
                ))
            }

        }, strategy.timeoutMillis)
        return adKey
    }

    /**
     * clear releases the provider before the base cleanup.
     */
    protected class InterstitialHolder(adKey: String, provider: MoPubInterstitialProvider)
        : AdLoader.CachedAd<MoPubInterstitialProvider, MoPubInterstitial>(adKey, provider) {

        fun show(activity: Activity) = provider.show(activity)

        override fun clear() {
            provider.release()
            super.clear()
        }

        override fun hasAd(): Boolean {
            // An ad counts as available only when the base holder has one and the interstitial
            // reports isReady. A stored ad that is not ready therefore fails showAdWithCallback as
            // ad is null.
            return super.hasAd() && ad?.isReady == true
        }

        override fun isEmpty(): Boolean {
            return super.isEmpty()
        }

    }

    open class InterstitialStrategy : AdStrategy() {

        override fun parseJson(jsonObject: JSONObject) {
            super.parseJson(jsonObject)
        }

    }

}
