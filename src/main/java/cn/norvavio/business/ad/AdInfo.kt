/*
 * Describes a loaded ad's platform, priority and placement; any value may be null.
 */
package cn.norvavio.business.ad

import cn.norvavio.business.priority.AdPlatform

interface AdInfo {
    // 广告平台
    fun getSource(): AdPlatform?
    // 当前广告优先级
    fun getPriority(): Int?
    // 广告placementId
    fun getPlacementId(): String?
}
