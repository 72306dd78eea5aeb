/*
 * Turns the remote launch guide configuration into button colors and an ordered banner list. Each
 * getter first calls loadConfig if nothing is cached. loadConfig reads the "launch_guide" string
 * from CloudControlManager and parses it with JsonUtil into the cached GuideConfig. A blank or
 * unparsable value leaves the cache null, so the next getter tries again. getBannerList splits the
 * configured order and looks each key up in bannerMap, using the default order when no key
 * matches.
 */
package com.ixveno.pdf.converter.launchguide

import android.graphics.Color
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.util.JsonUtil
import com.ixveno.pdf.converter.R

object LaunchGuideConfig {

    private var bannerMap = hashMapOf(
        "accurate_220322" to BannerBean(R.drawable.iv_banner_1, R.string.launch_guide_title_1, R.string.launch_guide_des_1, R.drawable.ic_launch_guide_logo),
        "efficient_220322" to BannerBean(R.drawable.iv_banner_2, R.string.launch_guide_title_2, R.string.launch_guide_des_2, R.drawable.ic_launch_guide_logo),
        "flexible_220322" to BannerBean(R.drawable.iv_banner_4, R.string.launch_guide_title_4, R.string.launch_guide_des_4, R.drawable.ic_launch_guide_logo)
    )

    data class BannerBean(
        val drawable: Int,
        val title: Int,
        val description: Int,
        val logo: Int,
    )

    /**
     * Cached parse result; it stays null until a load succeeds, and only loadConfig replaces it.
     */
    private var currentConfig: GuideConfig? = null

    fun getButtonColor(): Int? {
        if (currentConfig == null) {
            loadConfig()
        }
        return try {
            // A null or malformed color string makes Color.parseColor throw, and the catch turns
            // that into null, so callers get null instead of an exception.
            Color.parseColor(currentConfig?.btnColor)
        } catch (e: Throwable) {
            null
        }
    }

    fun getButtonEndColor(): Int? {
        if (currentConfig == null) {
            loadConfig()
        }
        return try {
            Color.parseColor(currentConfig?.btnColorEndColor)
        } catch (e: Throwable) {
            null
        }
    }

    fun getButtonStarColor(): Int? {
        if (currentConfig == null) {
            loadConfig()
        }
        return try {
            Color.parseColor(currentConfig?.btnColorStarColor)
        } catch (e: Throwable) {
            null
        }
    }

    fun getBannerList(): List<BannerBean> {
        if (currentConfig == null) {
            loadConfig()
        }
        val order = currentConfig?.funcOrder ?: GuideConfig.DEFAULT_ORDER
        var result = parseBanners(order)
        // Example: an order of "x,y" matches no key, so the default three banners are returned
        // instead of an empty list.
        if (result.isEmpty()) {
            result = parseBanners(GuideConfig.DEFAULT_ORDER)
        }
        return result
    }

    private fun parseBanners(funcOrder: String): List<BannerBean> {
        val bannerArray = funcOrder.split(",")
        val list = mutableListOf<BannerBean>()
        // Keys are matched exactly, so a space after a comma or an unknown key drops that entry,
        // and a repeated key adds the same banner twice.
        for (key in bannerArray) {
            try {
                bannerMap[key]
            } catch (e: Throwable) {
                null
            }?.let {
                list.add(it)
            }
        }
        return list
    }

    fun loadConfig() {
        val configStr = CloudControlManager.getInstance().getValue("launch_guide", "") as String
        currentConfig = try {
            if (configStr.isNotEmpty()) JsonUtil.fromJson(configStr, GuideConfig::class.java) else null
        } catch (e: Throwable) {
            null
        }
    }
}
