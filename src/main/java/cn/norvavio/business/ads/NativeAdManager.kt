/*
 * Manages native and native banner ads for a scene and keeps any number of them in adCache under
 * generated keys. requestAd reads the NativeStrategy to choose banner or feed type, a layout
 * resource and whether closing is allowed. It then registers three renderers on a
 * NativeAdProvider, starts the load and returns the key the caller must keep. setListener attaches
 * a scene listener to a cached holder, and showAd runs a chain of checks before rendering the ad
 * into a container. Holders leave the cache through removeAd, through clearAds, or through a close
 * event that passes the SDK check, and each of these releases the provider.
 */
package cn.norvavio.business.ads

import android.app.Activity
import android.view.ViewGroup
import cn.norvavio.business.AdReporter
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.ad.AdLoader
import cn.norvavio.business.ad.NativeAdInfo
import cn.norvavio.business.ad.NativeAdListener
import cn.norvavio.business.ad.NativeAdProvider
import cn.norvavio.business.adutil.WeightedStringList
import cn.norvavio.business.priority.AdType
import cn.norvavio.business.priority.PriorityConfig
import cn.norvavio.business.strategy.AdStrategy
import cn.norvavio.business.ui.NativeAdRenderer
import cn.norvavio.business.ui.NativeAdRenderer2
import cn.norvavio.business.ui.NativeBannerRenderer
import cn.norvavio.business.ui.RecyclerAdRenderer
import cn.norvavio.business.ui.applyDefaultIds
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder
import org.json.JSONObject

abstract class NativeAdManager(sceneName: String, placeId: String, strategyId: String) : AdScene<NativeAdManager.NativeStrategy>(sceneName, placeId, strategyId) {

    /**
     * Maps ad keys to holders. An entry is added only when requestAd reaches loadAd, and it stays
     * until removed, including entries whose load failed.
     */
    private val adCache = HashMap<String, NativeAdHolder>()

    override fun checkShowConditions(): Pair<Boolean, String?> {
        return super.checkShowConditions()
    }

    override fun onRefresh() {
        strategy = null
    }

    /**
     * Each holder releases its provider and drops its listener before the map is emptied.
     */
    open fun clearAds() {
        adCache.forEach { (_: String, holder: NativeAdHolder) -> holder.clear() }
        adCache.clear()
    }

    /**
     * Null, empty or unknown keys are ignored.
     */
    fun removeAd(key: String?) {
        if (key.isNullOrEmpty()) return
        adCache.remove(key)?.clear()
    }

    open fun getStrategy(): NativeStrategy {
        return super.bindStrategy()
    }

    /**
     * Each call creates a new provider and cache entry, so two calls give two keys and two loads.
     * Null is returned, with nothing cached, when there is no priority entry or no positive style
     * resource is found.
     */
    open fun requestAd(activity: Activity, listener: AdSceneListener): String? {
        val strategy = getStrategy()
        val placeId = strategy.placeId
            .takeUnless { it.isNullOrEmpty() } // 如果为空
            ?: this.placeId
        val useBanner = strategy.isNativeBanner
        // Banner and feed scenes ask PriorityConfig for different types (NATIVE_BANNER and NATIVE). A null entry
        // ends the request with nothing cached.
        val priorityEntry: Pair<String, String>? = PriorityConfig.buildPriorityConfig(placeId, if (useBanner) AdType.NATIVE_BANNER else AdType.NATIVE, strategy.s2sAdType, null)
        if (priorityEntry == null) {
            log("[$placeId]priority is null")
            AdReporter.reportFailure(sceneName, placeId, "request", "[$placeId]priority is null", null)
            return null
        }
        val networkId = priorityEntry.first
        val weight = priorityEntry.second

        // styleId
        var styleId: Int? = null
        // styleName is parsed as a WeightedStringList and one entry is picked. That name is looked
        // up in the config map chosen by banner or feed mode to get the layout id; if the pick or
        // the lookup gives nothing, styleId stays null.
        val weightedStringList = WeightedStringList.parse(strategy.styleName)
        weightedStringList.pickRandom()?.let {
            val adConfig = BusinessAdSdk.config
            val map = (if (useBanner) adConfig.sceneWeights else adConfig.placeWeights)
            styleId = map?.get(it)
        }
        val styleResId = styleId ?: if (useBanner) BusinessAdSdk.config.maxInterval else BusinessAdSdk.config.minInterval
        // Any non-positive id ends the request, reported as no style.
        if (styleResId <= 0) {
            AdReporter.reportFailure(sceneName, placeId, "request", "no style", null)
            return null
        }

        // Every ViewBinder uses the same layout and default view ids; only this second renderer
        // differs between banner and feed.
        val renderer: MoPubAdRenderer<StaticNativeAd> =
                if (useBanner) {
                    NativeBannerRenderer(ViewBinder.Builder(styleResId).applyDefaultIds().build(), strategy.isAllowClose)
                } else {
                    NativeAdRenderer2(ViewBinder.Builder(styleResId).applyDefaultIds().build(), strategy.isAllowClose)
                }

        val provider = NativeAdProvider(useBanner, strategy.isAllowClose).apply {
            registerRenderers(
                    NativeAdRenderer(ViewBinder.Builder(styleResId).applyDefaultIds().build(), strategy.isAllowClose),
                    renderer,
                    RecyclerAdRenderer(ViewBinder.Builder(styleResId).applyDefaultIds().build(), null)
            )
        }

        // The key combines the place id and the provider's hash code, for example ad[p1]:12345, so
        // keys from separate requests differ as long as their hash codes do.
        val adKey = "ad[$placeId]:${provider.hashCode()}"
        val holder = NativeAdHolder(adKey, provider)
        // The listener is attached before loading so early load events reach it; setListener can
        // swap it later.
        holder.listener = listener
        log("request ad: $adKey")
        AdReporter.reportAction(sceneName, placeId, "request", null)
        provider.loadAd(activity, placeId, networkId, weight, sceneName, object : NativeAdListener {

            override fun onImpression(ad: NativeAd?) = handleShown(ad)

            override fun onClick(ad: NativeAd?) = handleClicked(ad)

            override fun onLoaded(ad: NativeAd?) = handleLoaded(ad)

            override fun onAdClosed(ad: NativeAd?) = handleClosed(ad)

            override fun onClose(ad: NativeAd?) = handleCloseClicked(ad)

            override fun onError(error: String?) {
                log("onAdFailed: $error")
                holder.listener?.onError(adKey, error)
                AdReporter.reportFailure(sceneName, placeId, "request", error ?: "unknown")
            }

            private fun handleLoaded(nativeAd: NativeAd?) {
                if (nativeAd == null) {
                    log("nativeAd is null")
                    holder.listener?.onError(adKey, "loaded, but ad is null")
                    AdReporter.reportFailure(sceneName, placeId, "fill", "loaded, but ad is null")
                    return
                }

                log("onAdLoaded")
                holder.store(nativeAd)
                holder.listener?.onClick(adKey)
                AdReporter.reportAction(sceneName, placeId, "fill", NativeAdInfo(nativeAd))
            }

            private fun handleClosed(nativeAd: NativeAd?) {
                // On close, the whole cache is cleared, not just this ad, but only if the SDK
                // check passes. The report records the check's state and reason either way.
                val checkShowSceneResult = BusinessAdSdk.checkPlace(sceneName)
                if (checkShowSceneResult.first) {
                    holder.listener?.onLoad(adKey)
                    clearAds()
                }

                AdReporter.reportAction(sceneName, placeId, "click_close", nativeAd?.let { NativeAdInfo(it) },
                    mapOf("state" to checkShowSceneResult.first.toString(), "reason" to checkShowSceneResult.second.toString()))
            }

            // Only logs; cache changes on close happen in handleClosed.
            private fun handleCloseClicked(ad: NativeAd?) {
                log("onAdDismissed")
            }

            private fun handleClicked(nativeAd: NativeAd?) {
                log("onAdClicked")
                AdReporter.reportAction(sceneName, placeId, "click", nativeAd?.let(::NativeAdInfo))
            }

            private fun handleShown(nativeAd: NativeAd?) {
                log("onAdShown")
                recordShow()
                val showCount = getTodayShowCount()
                AdReporter.reportAction(sceneName, placeId, "show", nativeAd?.let(::NativeAdInfo), mapOf(
                    "show_count" to showCount
                ))
            }

        }, strategy.timeoutMillis
        )

        // Cached after loadAd has started; callbacks reach the holder through the captured
        // reference rather than through this map.
        adCache[adKey] = holder
        return adKey
    }

    /**
     * Setting the same listener again does nothing, and an unknown key also does nothing. A new
     * non-null listener on a holder that already has an ad is notified at once, so a caller that
     * attaches after the load still hears of it.
     */
    fun setListener(key: String, listener: AdSceneListener?) {
        val holder = adCache[key]
        if (holder?.listener == listener) {
            return
        }

        holder?.listener = listener

        if (holder != null && listener != null && holder.hasAd()) {
            listener.onClick(key)
        }

    }

    /**
     * The privilege check comes first here, then presence, destroyed state, expiry and the scene
     * check. An expired ad is also removed from the cache. On success the ad is rendered into
     * adContent synchronously and true is returned.
     */
    fun showAd(adContent: ViewGroup, adKey: String): Boolean {
        if (BusinessAdSdk.isPrivilege()) {
            log("check: but is member")
            AdReporter.reportFailure(sceneName, placeId, "call_show", "is member")
            return false
        }

        val nativeAdHolder = adCache[adKey]
        if (nativeAdHolder == null || !nativeAdHolder.hasAd()) {
            AdReporter.reportFailure(sceneName, placeId, "call_show", "ad is null")
            return false
        }

        if (nativeAdHolder.isEmpty()) {
            AdReporter.reportFailure(sceneName, placeId, "call_show", "is destroyed")
            return false
        }

        if (nativeAdHolder.isExpired()) {
            AdReporter.reportFailure(sceneName, placeId, "call_show", "outstrip valid time")
            removeAd(adKey)
            return false
        }

        val checkShowSceneResult = BusinessAdSdk.checkScene(sceneName)
        if (!checkShowSceneResult.first) {
            log("check: but ${checkShowSceneResult.second}")
            AdReporter.reportFailure(sceneName, placeId, "call_show", checkShowSceneResult.second ?: "unknown")
            return false
        }

        AdReporter.reportAction(sceneName, placeId, "call_show", nativeAdHolder.getAdView())
        nativeAdHolder.renderInto(adContent)
        return true
    }

    /**
     * Carries its own listener, so several ads in one scene can notify different callers.
     */
    protected class NativeAdHolder(adKey: String, nativeAdProvider: NativeAdProvider)
        : AdLoader.CachedAd<NativeAdProvider, NativeAd>(adKey, nativeAdProvider) {

        var listener: AdSceneListener? = null

        override fun clear() {
            provider.release()
            listener = null
            super.clear()
        }

        override fun isEmpty(): Boolean {
            // A stored ad that has been destroyed also counts as empty, which makes showAd report
            // is destroyed.
            return super.isEmpty() || ad?.isDestroyed == true
        }

        override fun hasAd(): Boolean {
            return super.hasAd()
        }

        fun getAdView(): NativeAdInfo? {
            return ad?.let { NativeAdInfo(it) }
        }

        fun renderInto(container: ViewGroup) {
            // Does nothing when no ad is stored.
            val nativeAd = ad ?: return
            provider.renderAd(container, nativeAd)
        }

    }

    /**
     * When a key is missing from the JSON, the defaults apply: empty style, banner mode, and
     * closing allowed.
     */
    open class NativeStrategy : AdStrategy() {

        var styleName: String = ""
            private set

        // true 为横幅广告，false 为信息流广告
        var isNativeBanner: Boolean = true
            private set

        // 是否允许关闭
        var isAllowClose: Boolean = true
            private set

        override fun parseJson(jsonObject: JSONObject) {
            super.parseJson(jsonObject)
            // optString and optBoolean keep the current value when the key is absent, so a
            // repeated parse keeps earlier values for any missing keys.
            styleName = jsonObject.optString("style", styleName)
            isNativeBanner = jsonObject.optBoolean("nativeBanner", isNativeBanner)
            isAllowClose = jsonObject.optBoolean("allowClose", isAllowClose)
        }

    }

}
