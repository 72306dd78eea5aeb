/*
 * Decides whether a document conversion feature is VIP-only, based on the cloud-controlled
 * vip_functions JSON. isVipFunction builds a new VipConfig from that value on every call rather
 * than caching one.
 */
package cn.norvavio.pdf.share.util

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import org.json.JSONObject

object VipFunctions {

    class VipConfig() {

        /**
         * These defaults apply to absent keys: the four conversions from PDF are VIP and the four
         * to PDF are not.
         */
        var pdf2docx = true
            private set
        var pdf2xlsx = true
            private set
        var pdf2pptx = true
            private set
        var pdf2image = true
            private set
        var docx2pdf = false
            private set
        var xlsx2pdf = false
            private set
        var pptx2pdf = false
            private set
        var image2pdf = false
            private set

        fun parseConfig(jsonObject: JSONObject) {
            // optBoolean keeps the current value for a missing or non-boolean key, so
            // {"docx2pdf":true} changes only docx2pdf.
            pdf2docx = jsonObject.optBoolean("pdf2docx", pdf2docx)
            pdf2xlsx = jsonObject.optBoolean("pdf2xlsx", pdf2xlsx)
            pdf2pptx = jsonObject.optBoolean("pdf2pptx", pdf2pptx)
            pdf2image = jsonObject.optBoolean("pdf2image", pdf2image)
            docx2pdf = jsonObject.optBoolean("docx2pdf", docx2pdf)
            xlsx2pdf = jsonObject.optBoolean("xlsx2pdf", xlsx2pdf)
            pptx2pdf = jsonObject.optBoolean("pptx2pdf", pptx2pdf)
            image2pdf = jsonObject.optBoolean("image2pdf", image2pdf)
        }
    }

    private fun loadVipConfig(): VipConfig {
        val configString: String = CloudControlManager.getInstance().getValue("vip_functions", "")
        val vipConfig = VipConfig()
        // Malformed JSON throws in the JSONObject constructor; runCatching discards the error and
        // the defaults are returned unchanged.
        runCatching {
            if (configString.isNotEmpty()) {
                vipConfig.parseConfig(JSONObject(configString))
            }
        }
        return vipConfig
    }

    @JvmStatic
    fun isVipFunction(method: String): Boolean {
        val config = loadVipConfig()
        // Method names not listed here are never VIP.
        return when (method) {
            "pdf2docx" -> config.pdf2docx
            "pdf2xlsx" -> config.pdf2xlsx
            "pdf2pptx" -> config.pdf2pptx
            "pdf2image" -> config.pdf2image
            "docx2pdf" -> config.docx2pdf
            "xlsx2pdf" -> config.xlsx2pdf
            "pptx2pdf" -> config.pptx2pdf
            "image2pdf" -> config.image2pdf
            else -> false
        }
    }
}
