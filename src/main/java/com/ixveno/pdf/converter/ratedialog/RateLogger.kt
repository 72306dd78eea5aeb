/*
 * Sends one "rateguide" analytics event whose bundle carries the item, the action, the trigger
 * label and the show count as strings.
 */
package com.ixveno.pdf.converter.ratedialog

import android.os.Bundle

import cn.norvavio.pdf.share.analytics.Analytics

object RateLogger {
    fun logEvent(item: String?, action: String?, trigger: String?, showTimes: String?) {
        val bundle = Bundle()
        bundle.putString("item", item)
        bundle.putString("action", action)
        bundle.putString("trigger", trigger)
        bundle.putString("show_times", showTimes)
        Analytics.sendEvent("rateguide", bundle)
    }
}
