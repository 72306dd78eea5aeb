/*
 * Sends "file_click" analytics events for a file item, told apart by an action of "click" or
 * "show". Click events can also carry a download time and an error.
 */
package cn.norvavio.pdf.share.analytics

import android.os.Bundle

object FileClickEvents {
    @JvmStatic
    fun logClick(item: String, refer: String?, fileMd5: String?, format: String?) {
        // Passing nulls here means neither download_time nor error appears in the event.
        logClickDetailed(item, refer, fileMd5, format, null, null)
    }

    @JvmStatic
    fun logClickDetailed(item: String, refer: String?, fileMd5: String?, format: String?, downloadTime: Long?, error: String?) {
        // refer, file_md5 and format are put even when null, but the optional fields below are
        // added only when present.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", "click")
        params.putString("refer", refer)
        params.putString("file_md5", fileMd5)
        params.putString("format", format)
        if (downloadTime != null) {
            // Stored as a long, not a string like the other values.
            params.putLong("download_time", downloadTime)
        }
        if (error != null) {
            params.putString("error", error)
        }
        Analytics.sendEvent("file_click", params)
    }

    @JvmStatic
    fun logShow(item: String, refer: String?, md5: String?, format: String?) {
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", "show")
        params.putString("refer", refer)
        params.putString("file_md5", md5)
        params.putString("format", format)
        Analytics.sendEvent("file_click", params)
    }
}
