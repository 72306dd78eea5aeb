/*
 * Holds the launch guide settings that Gson fills from the cloud JSON: three button color strings
 * and a comma-separated order of banner keys.
 */
package com.ixveno.pdf.converter.launchguide

import com.google.gson.annotations.SerializedName
import cn.norvavio.pdf.share.common.config.ConfigItem

class GuideConfig : ConfigItem {

    companion object {
        const val DEFAULT_ORDER = "accurate_220322,efficient_220322,flexible_220322"
    }

    @SerializedName("btnColor")
    var btnColor: String? = null

    @SerializedName("btnColorEndColor")
    var btnColorEndColor: String? = null

    @SerializedName("btnColorStarColor")
    var btnColorStarColor: String? = null

    /**
     * Keeps DEFAULT_ORDER when the JSON has no funcOrder key.
     */
    @SerializedName("funcOrder")
    var funcOrder: String? = DEFAULT_ORDER
}
