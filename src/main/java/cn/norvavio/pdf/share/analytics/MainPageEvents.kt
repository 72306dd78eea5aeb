/*
 * Sends a "main_page" click event for the given item.
 */
package cn.norvavio.pdf.share.analytics

import android.os.Bundle

object MainPageEvents {
    @JvmStatic
    fun logMainPageClick(item: String) {
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", "click")
        Analytics.sendEvent("main_page", params)
    }
}
