/*
 * Gson-mapped config item. The GDPR and VIP switches stay on, and the VIP page info stays empty,
 * when the JSON omits them.
 */
package cn.norvavio.pdf.share.cloudcontrol.config

import cn.norvavio.pdf.share.common.model.ConfigItem
import com.google.gson.annotations.SerializedName

class CloudControlConfig : ConfigItem {
    @SerializedName("GDPR_switch")
    var isGdprSwitch: Boolean = true // 默认打开

    @SerializedName("vip_switch")
    var isVipSwitch: Boolean = true // 默认打开

    @SerializedName("vip_page_info")
    var vipPageInfo: String = ""
}
