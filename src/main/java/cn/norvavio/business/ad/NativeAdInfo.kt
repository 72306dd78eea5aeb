/*
 * Adapts a MoPub NativeAd to AdInfo by reading its ad response server extras. The "placement" and
 * "request_type" entries are resolved once, at construction, into a platform and a priority.
 * "placement_id" is read again on every call.
 */
package cn.norvavio.business.ad

import cn.norvavio.business.priority.AdPlatform
import cn.norvavio.business.priority.PriorityConfig
import com.mopub.nativeads.NativeAd

class NativeAdInfo(private val nativeAd: NativeAd) : AdInfo {
    private var priorityLevel: Int? = null
    private var platform: AdPlatform? = null

    init {
        val serverExtras = nativeAd.adResponse?.serverExtras
        val className = serverExtras?.get("placement")
        val type = serverExtras?.get("request_type")
        // Without a "placement" extra, both platform and priority stay null.
        val resolved = className?.let { PriorityConfig.resolveClassName(it, type) }
        platform = resolved?.first
        priorityLevel = resolved?.second
    }

    override fun getSource(): AdPlatform? {
        return platform
    }

    override fun getPriority(): Int? {
        return priorityLevel
    }

    override fun getPlacementId(): String? {
        return nativeAd.adResponse?.serverExtras?.get("placement_id")
    }
}
