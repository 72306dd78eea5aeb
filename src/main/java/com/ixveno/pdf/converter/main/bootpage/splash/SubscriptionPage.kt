/*
 * Boot step that opens the subscription screen. With nextDirectly it continues the boot flow at
 * once; otherwise it registers a broadcast through BootPage and does not run next here.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.app.Activity

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.pay.utils.Billing

/**
 * 启动流程中订阅弹窗环节
 */
class SubscriptionPage(activity: Activity, private val from: String, private val funcType: String, private val nextDirectly: Boolean = false, finalRunnable: Runnable)
    : BootPage(activity, null, finalRunnable) {

    override fun action() {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(tag, "Show new subscription ui")
        }
        // In either case, the billing screen is opened afterwards.
        if (nextDirectly) {
            next!!.run()
        } else {
            registerBroadcast()
        }
        Billing.BillingRouteBuilder()
                .withOrigin(from)
                .withFuncType(funcType)
                .navigateForResult(activity)
    }
}
