/*
 * Supplies banner images for a paywall style. getBanner reads an image path list stored as a JSON
 * string in one of the two cloud-controlled fields. The companion returns built-in drawable IDs
 * for use when no remote list exists: three for "vip_banner_billing_s3", and four for every other
 * style, including null.
 */
package cn.norvavio.pdf.pay.membership

import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.cloudcontrol.CloudControlReflector
import cn.norvavio.pdf.share.common.config.ConfigItem
import cn.norvavio.pdf.share.util.JsonUtil
import com.google.gson.annotations.SerializedName

class BannerConfig : ConfigItem {
    @SerializedName("vip_banner_s2")
    var bannerVS2: String = ""

    @SerializedName("vip_banner_billing_s3")
    var bannerVS3: String = ""

    fun getBanner(style:String?): List<String>? {
        // The style selects an entry of the map that CloudControlReflector.toMap builds from this
        // object. A null or unknown style, or a value that is not a string, falls through to
        // return null.
        val value = CloudControlReflector.toMap(this)[style]
        if (value is String) {
            return try {
                val imagePathList: List<String>?  = JsonUtil.fromJson(value, MutableList::class.java,String::class.java) as? List<String>
                // An empty list is reported as null so callers treat it like a missing config, and
                // parse exceptions are caught below and also give null.
                if(imagePathList.isNullOrEmpty()) null else imagePathList
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    companion object {
        /**
         * resolve banners info based on style name
         * */
        @JvmStatic
        fun getDefaultBanner(style: String?): MutableList<Int?> {
            return resolveBannerIds(style)
        }

        @JvmStatic
        private fun resolveBannerIds(persuadeStyle: String?): MutableList<Int?> {
            val result = mutableListOf<Int?>()
            if (persuadeStyle == "vip_banner_billing_s3") {
                result.add(R.drawable.convert_premiun_bannner_one)
                result.add(R.drawable.convert_premiun_bannner_two)
                result.add(R.drawable.convert_premiun_bannner_three)
            } else {
                result.add(R.drawable.pdf_pay_member_banner_annotate_en)
                result.add(R.drawable.pdf_pay_member_banner_management_en)
                result.add(R.drawable.pdf_pay_member_banner_export_en)
                result.add(R.drawable.pdf_pay_member_banner_sign_en)
            }
            return result
        }
    }


}
