/*
 * Turns the ad sources listed for a placement into two JSON strings: a network priority list and a
 * separate S2S entry. buildPriorityConfig maps each source's loader name to a platform and drops
 * skipped platforms. It then builds one placement object per source through buildPlacement and the
 * per-type class-name tables, and finally moves the S2S source out of the list, using its
 * placement id as the S2S entry's res_id. resolveClassName goes the other way, from a class name
 * and request type back to a platform and ad type, and the object holds no state.
 */
package cn.norvavio.business.priority

import cn.norvavio.base.util.Logger
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.priority.AdPlatform.AdMobPlatform
import cn.norvavio.business.priority.AdPlatform.FacebookPlatform
import cn.norvavio.business.priority.AdPlatform.MopubPlatform
import cn.norvavio.business.priority.AdPlatform.S2SPlatform
import org.json.JSONArray
import org.json.JSONObject

internal object PriorityConfig {

    /**
     * MopubPlatform gets the bare marker "mopub" here, which resolveClassName can only read
     * together with request_type.
     */
    private fun getBannerClassName(platform: AdPlatform): String {
        return when(platform) {
            AdMobPlatform -> "com.mopub.nativeads.AdMobEventNative"
            FacebookPlatform -> "com.mopub.nativeads.FacebookBannerNative"
            MopubPlatform -> "mopub"
            S2SPlatform -> "com.mopub.nativeads.KS2SEventNative"
        }
    }

    private fun getInterstitialClassName(platform: AdPlatform): String {
        return when(platform) {
            AdMobPlatform -> "com.mopub.mobileads.GooglePlayServicesInterstitial"
            FacebookPlatform -> "com.mopub.mobileads.FacebookInterstitial"
            MopubPlatform -> "mopub"
            S2SPlatform -> "com.mopub.mobileads.KS2SInterstitial"
        }
    }

    private fun getNativeClassName(platform: AdPlatform): String {
        return when(platform) {
            AdMobPlatform -> "com.mopub.nativeads.AdMobEventNative"
            FacebookPlatform -> "com.mopub.nativeads.FacebookNative"
            MopubPlatform -> "mopub"
            S2SPlatform -> "com.mopub.nativeads.KS2SEventNative"
        }
    }

    /**
     * Returns the first platform, in AdMob, Facebook, Mopub, S2S order, whose shortId is a
     * substring of the key, so "fb_x" gives FacebookPlatform and any key containing "ab" gives
     * AdMobPlatform; null when none match.
     */
    private fun findPlatform(key: String): AdPlatform? {
        return listOf(AdMobPlatform, FacebookPlatform, MopubPlatform, S2SPlatform).find {
            key.contains(it.shortId)
        }
    }

    /**
     * Only NATIVE, NATIVE_BANNER and INTERSTITIAL give an object; any other type returns null, so
     * buildPriorityConfig adds nothing for that source.
     */
    private fun buildPlacement(platform: AdPlatform, @AdType type: Int, placementId: String?): JSONObject? {
        val className = when(type) {
            AdType.NATIVE -> getNativeClassName(platform)
            AdType.NATIVE_BANNER -> getBannerClassName(platform)
            AdType.INTERSTITIAL -> getInterstitialClassName(platform)
            else -> return null
        }
        val jObj = JSONObject()
        jObj.put("placement", className)
        // A null or empty id leaves placement_id out, as for the S2S template that
        // buildPriorityConfig builds with null.
        if (!placementId.isNullOrEmpty()) {
            jObj.put("placement_id", placementId)
        }
        // S2S gets a numeric ad_type (NATIVE 2, INTERSTITIAL 5), which buildPriorityConfig later
        // overwrites with the strategy's string.
        if (platform is S2SPlatform) {
            val adType = when(type) {
                AdType.NATIVE -> 2
                AdType.INTERSTITIAL -> 5
                AdType.SPLASH -> 1
                else -> null
            }
            if (adType != null) {
                jObj.put("ad_type", adType)
            }
        }
        // All Mopub entries share the "mopub" class name, so request_type is what tells native
        // from interstitial.
        if (platform is MopubPlatform) {
            when(type) {
                AdType.NATIVE -> jObj.put("request_type", "native")
                AdType.INTERSTITIAL -> jObj.put("request_type", "interstitial")
            }
        }
        return jObj
    }

    fun resolveClassName(className: String, requestType: String?): Pair<AdPlatform, Int>? {
        return when(className) {
            "com.mopub.nativeads.AdMobEventNative" ->
                AdMobPlatform to AdType.NATIVE
            "com.mopub.nativeads.FacebookNative" ->
                FacebookPlatform to AdType.NATIVE
            "com.mopub.nativeads.KS2SEventNative" ->
                S2SPlatform to AdType.NATIVE
            "com.mopub.mobileads.GooglePlayServicesInterstitial" ->
                AdMobPlatform to AdType.INTERSTITIAL
            "com.mopub.mobileads.FacebookInterstitial" ->
                FacebookPlatform to AdType.INTERSTITIAL
            "com.mopub.mobileads.KS2SInterstitial" ->
                S2SPlatform to AdType.INTERSTITIAL
            "com.mopub.nativeads.FacebookBannerNative" ->
                FacebookPlatform to AdType.NATIVE_BANNER
            "com.mopub.nativeads.GoogleAppOpenAd" ->
                AdMobPlatform to AdType.SPLASH
            "mopub" -> when(requestType) {
                "native" -> MopubPlatform to AdType.NATIVE
                "interstitial" -> MopubPlatform to AdType.INTERSTITIAL
                else -> null
            }
            else -> null
        }
    }
    /**
     * Returns the normal list and the S2S list as JSON strings, or null when no source yields a
     * placement, which covers every type other than NATIVE, NATIVE_BANNER and INTERSTITIAL.
     */
    fun buildPriorityConfig(placeId: String, @AdType type: Int, s2sAdType: String, skippedPlatforms: List<AdPlatform>?): Pair<String, String>? {
        val placements = mutableListOf<JSONObject>()
        AdPriority.getSourceInfos(placeId).forEach { sourceInfo ->
            val platform = findPlatform(sourceInfo.loaderName) ?: return@forEach
            if (skippedPlatforms.isNullOrEmpty() || !skippedPlatforms.contains(platform)) {
                buildPlacement(platform, type, sourceInfo.placementId)?.let { placements.add(it) }
            }
        }
        if (placements.isEmpty()) {
            return null
        }
        val jsonArray = JSONArray().apply {
            placements.forEach { put(it) }
        }
        // Reaching here means the type is supported, so placementS2s is never null and the second
        // array always holds exactly one entry.
        val placementS2s = buildPlacement(S2SPlatform, type, null)
        val placementNativeS2s = placementS2s?.optString("placement")
        val s2sPriorityConfigArray = JSONArray()
        if (placementS2s != null && !placementNativeS2s.isNullOrEmpty()) {
            // 将 S2S 配置移出普通列表，其 placement_id 作为 res_id
            var s2sResId = ""
            jsonArray.apply {
                // Scans from the end and stops at the first hit, so only the last S2S source is
                // removed and its id used. For example, sources ab and s2s with id X give a
                // one-item list plus an S2S entry with res_id X.
                for (i in (length() - 1) downTo 0) {
                    val jo = getJSONObject(i)
                    if (jo.optString("placement") == placementNativeS2s) {
                        s2sResId = jo.optString("placement_id")
                        remove(i)
                        break
                    }
                }
            }
            // The strategy's string replaces the numeric ad_type; res_id stays empty when no S2S
            // source was found.
            placementS2s.put("ad_type", s2sAdType)
            placementS2s.put("res_id", s2sResId)
            s2sPriorityConfigArray.put(placementS2s)
        }
        // The also block is attached only to the S2S string, so it in the log is that string.
        return jsonArray.toString() to s2sPriorityConfigArray.toString().also {
            if (BusinessAdSdk.isDebug()) {
                Logger.d(BusinessAdSdk.getTag(), "PriorityConfig：$placeId [$type] >> ${jsonArray}  >> ${it}")
            }
        }
    }
}
