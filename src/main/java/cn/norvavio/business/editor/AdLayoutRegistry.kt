package cn.norvavio.business.editor

/**
 * The defaults are declared above the maps because the maps read them during init. The map entries
 * keep those initial ids.
 */
object AdLayoutRegistry {

    var defaultNativeLayout: Int = R.layout.ad_layout_base_native_bigimg
        private set

    var defaultBannerLayout: Int = R.layout.ad_layout_base_native_banner
        private set

    @JvmField
    val nativeLayouts: HashMap<String, Int> = hashMapOf(
        "sn1" to defaultNativeLayout,
        "sn2" to R.layout.ad_layout_base_native_bigimg_2
    )

    @JvmField
    val bannerLayouts: HashMap<String, Int> = hashMapOf(
        "snb1" to defaultBannerLayout,
        "snb2" to R.layout.ad_layout_base_native_banner_2,
        "snb3" to R.layout.ad_layout_base_native_banner_bigaction
    )

    /**
     * The layouts that AnalyticsInit hands to AdConfig: the default feed and banner styles, and
     * the style names that a strategy's "style" picks from.
     */
    fun getBigImgLayout(): Int = defaultNativeLayout

    fun getBannerLayout(): Int = defaultBannerLayout

    fun getNativeLayouts(): HashMap<String, Int> = nativeLayouts

    fun getBannerLayouts(): HashMap<String, Int> = bannerLayouts
}
