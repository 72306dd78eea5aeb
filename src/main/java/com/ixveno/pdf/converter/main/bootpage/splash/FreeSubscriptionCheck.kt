/*
 * Boot-flow check whose answer is the subscription switch that PDFEditorPrivilege reads for the
 * app context. SubscriptionSwitchCheck uses it as one of its conditions, and the value is logged
 * under guideKey only in debuggable builds.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.pay.PDFEditorPrivilege

class FreeSubscriptionCheck(context: Context) : GuideBase(context) {
    override fun shouldShow(): Boolean {
        val isFreeSubscription = PDFEditorPrivilege.subscriptionSwitch(guideAppContext)
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(guideKey, "Is subscription free: $isFreeSubscription")
        }
        return isFreeSubscription
    }
}
