/*
 * Adapts a MoPub interstitial to AdInfo by reading its server extras. Platform and priority are
 * resolved once, at construction, through PriorityConfig, while the placement id is read again on
 * each call.
 */
package cn.norvavio.business.ad

import cn.norvavio.business.priority.AdPlatform
import cn.norvavio.business.priority.PriorityConfig
import com.mopub.mobileads.MoPubInterstitial

class MoPubInfo(private val ad: MoPubInterstitial) : AdInfo {
    private val source: kotlin.Pair<AdPlatform, Int>?

    override fun getSource(): AdPlatform? {
        return source?.first
    }

    override fun getPriority(): Int? {
        return source?.second
    }

    override fun getPlacementId(): String? {
        return ad.serverExtras?.get("placement_id")
    }

    /**
     * With no server extras or no placement entry, source stays null, and getSource and
     * getPriority both return null.
     */
    init {
        var source: Pair<AdPlatform, Int>? = null
        val serverExtras = ad.serverExtras
        val placement = serverExtras?.get("placement")
        val requestType = serverExtras?.get("request_type")
        placement?.let {
            source = PriorityConfig.resolveClassName(it, requestType)
        }
        this.source = source
    }
}
