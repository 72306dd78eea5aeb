package cn.norvavio.pdf.share.analytics.payment

import android.os.Bundle
import cn.norvavio.pdf.share.analytics.Analytics

/**
 * Reports how a purchase ended ("pay_result": the account, whether the user is paid, whether the
 * flow succeeded).
 */
object PayResultTracker {

    fun reportPayResult(account: String?, paid: Boolean, success: Boolean) {
        val bundle = Bundle()
        bundle.putString("account", account ?: "")
        bundle.putBoolean("paid", paid)
        bundle.putBoolean("success", success)
        Analytics.sendEvent("pay_result", bundle)
    }
}
