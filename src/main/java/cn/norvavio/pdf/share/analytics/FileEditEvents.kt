/*
 * Sends "file_edit" analytics bundles with fixed keys, where a click is simply logFileEdit called
 * with the action "click".
 */
package cn.norvavio.pdf.share.analytics

import android.os.Bundle

object FileEditEvents {
    @JvmStatic
    fun logFileEditClick(fileName: String, item: String?, format: String?, refer: String?, fileAccessType: String?) {
        logFileEdit(fileName, item, "click", format, refer, fileAccessType)
    }

    @JvmStatic
    fun logFileEdit(fileName: String, item: String?, action: String?, format: String?, refer: String?, fileAccessType: String?) {
        val params = Bundle()
        // The fileName argument is sent under the file_md5 key.
        params.putString("file_md5", fileName)
        params.putString("item", item)
        params.putString("action", action)
        params.putString("format", format)
        params.putString("refer", refer)
        params.putString("file_access_type", fileAccessType)
        Analytics.sendEvent("file_edit", params)
    }
}
