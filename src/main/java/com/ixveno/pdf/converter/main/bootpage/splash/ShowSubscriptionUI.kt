/*
 * A boot page that shows no view of its own. Unless the activity is finishing, it starts a
 * SubscriptionPage with from and funcType, and that page's completion runs next.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.app.Activity
import androidx.annotation.Keep

@Keep
class ShowSubscriptionUI(context: Activity, finalRunnable: Runnable) :
        BootPage(context, null, finalRunnable) {


    @Keep
    var from: String = ""

    @Keep
    var funcType: String = ""

    @Suppress("unused")
    @Keep
    override fun action() {

        if (activity.isFinishing) return
        val type = SubscriptionPage(activity, from, funcType, finalRunnable = Runnable { next.run() })
        type.action()
    }
}
