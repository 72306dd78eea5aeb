/*
 * Combines other checks: true only for a non-VIP user with the free subscription switch on who has
 * not yet had the first billing entry.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.share.database.settings.TempPreferences

/**
 * 组合的订阅检测
 */
class SubscriptionSwitchCheck(context: Context) : GuideBase(context) {
    override fun shouldShow(): Boolean {
        // Evaluated left to right with short-circuiting, so a VIP user stops the chain and the
        // later checks neither run nor log.
        val subscriptionSwitch = !VipCheck(guideAppContext).shouldShow()
                && FreeSubscriptionCheck(guideAppContext).shouldShow()
                && !TempPreferences.isBillingFirstEnter(guideAppContext)

        if (AppContextHolder.isDebuggable()) {
            Logger.debug(guideKey, "Is subscriptionSwitch: $subscriptionSwitch")
        }
        return subscriptionSwitch
    }
}
