/*
 * Returns the VIP switch from PDFEditorPrivilege for the app context. SubscriptionSwitchCheck
 * negates it, and debuggable builds log the value.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.pay.PDFEditorPrivilege

class VipCheck(context: Context) : GuideBase(context) {
    override fun shouldShow(): Boolean {
        val subUser = PDFEditorPrivilege.isVipSwitch(guideAppContext)

        if (AppContextHolder.isDebuggable()) {
            Logger.debug(guideKey, "Is subscription user: $subUser")
        }
        return subUser
    }
}
