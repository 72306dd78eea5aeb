/*
 * Builds analytics bundles that describe ad scene events and sends each one as a "scene_ad" event.
 * Every public reporter sets scene_name, place_id, action and can_show. putAdInfo then adds the ad
 * source, type and unit id when an AdInfo carries them. The bidding and action reports also merge
 * a caller-supplied event map.
 */
package cn.norvavio.business

import android.os.Bundle
import cn.norvavio.base.util.putAllToBundle
import cn.norvavio.business.ad.AdInfo
import cn.norvavio.business.priority.AdType
import cn.norvavio.pdf.share.analytics.Analytics

object AdReporter {
    /**
     * Each ad field is added only when it is non-empty, so a null adInfo leaves the bundle with
     * only the keys already set.
     */
    private fun putAdInfo(bundle: Bundle, adInfo: AdInfo?) {
        val source = adInfo?.getSource()?.name
        val placementId = adInfo?.getPlacementId()

        if (!source.isNullOrEmpty()) {
            bundle.putString("ad_source", source)
        }

        // The priority is converted to Int and mapped to a type name through AdType.nameOf.
        val adType = adInfo?.getPriority()?.let {
            AdType.nameOf(it.toInt())
        }
        if (!adType.isNullOrEmpty()) {
            bundle.putString("ad_type", adType)
        }
        if (!placementId.isNullOrEmpty()) {
            bundle.putString("unit_id", placementId)
        }
    }

    /**
     * The action is always bidding and can_show is always true; eventMap entries are merged after
     * the ad fields.
     */
    fun reportBidding(sceneName: String, placeId: String, adInfo: AdInfo?, eventMap: Map<String, Any?>?) {
        val bundle = Bundle()
        bundle.putString("scene_name", sceneName)
        bundle.putString("place_id", placeId)
        bundle.putString("action", "bidding")
        bundle.putString("can_show", "true")
        putAdInfo(bundle, adInfo)
        if (!eventMap.isNullOrEmpty()) {
            putAllToBundle(bundle, eventMap)
        }
        Analytics.sendEvent("scene_ad", bundle)
    }

    /**
     * Marks can_show false and records the reason; adInfo is optional and no event map is taken.
     */
    fun reportFailure(sceneName: String, placeId: String, action: String, reason: String, adInfo: AdInfo? = null) {
        val bundle = Bundle()
        bundle.putString("scene_name", sceneName)
        bundle.putString("place_id", placeId)
        bundle.putString("action", action)
        bundle.putString("can_show", "false")
        bundle.putString("reason", reason)

        putAdInfo(bundle, adInfo)
        Analytics.sendEvent("scene_ad", bundle)
    }

    /**
     * General report where the caller picks the action name, with can_show fixed to true.
     */
    fun reportAction(sceneName: String, placeId: String, action: String, adInfo: AdInfo? = null, eventMap: Map<String, Any?>? = null) {
        val bundle = Bundle()
        bundle.putString("scene_name", sceneName)
        bundle.putString("place_id", placeId)
        bundle.putString("action", action)
        bundle.putString("can_show", "true")

        putAdInfo(bundle, adInfo)

        if (!eventMap.isNullOrEmpty()) {
            putAllToBundle(bundle, eventMap)
        }
        Analytics.sendEvent("scene_ad", bundle)
    }
}
