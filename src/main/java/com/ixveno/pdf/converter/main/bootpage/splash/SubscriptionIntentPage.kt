/*
 * Boot step that opens the subscription screen and passes it the intent to continue to, with
 * slide-up and slide-down animations. It has no view of its own, so BootPage gets a null layout.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.app.Activity
import android.content.Intent

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.pay.utils.Billing

import com.ixveno.pdf.converter.R

/**
 * 启动流程中订阅弹窗环节
 * 无结果回调
 */
class SubscriptionIntentPage(activity: Activity, private val from: String, private val funcType: String, private val intent: Intent?, finalRunnable: Runnable)
    : BootPage(activity, null, finalRunnable) {

    override fun action() {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(tag, "Show new subscription ui")
        }
        // next runs before the billing route starts, so the boot flow never waits for a
        // subscription result.
        next!!.run()
        Billing.BillingRouteBuilder()
                .withOrigin(from)
                .withFuncType(funcType)
                .withNextIntent(intent, true, R.anim.anim_slide_from_bottom, R.anim.anim_slide_to_bottom)
                .withTransition(R.anim.anim_slide_from_bottom, R.anim.anim_slide_to_bottom)
                .navigateForResult(activity)
    }
}
