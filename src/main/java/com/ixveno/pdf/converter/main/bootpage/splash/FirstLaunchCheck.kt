/*
 * Decides whether the first-launch step of the boot flow should run by returning the first-enter
 * flag from TempPreferences, and logs the flag only when the app is debuggable.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.share.database.settings.TempPreferences

/**
 * 是否有第一次启动
 */
class FirstLaunchCheck(context: Context) : GuideBase(context) {
    override fun shouldShow(): Boolean {
        val isFirst = TempPreferences.isFirstEnter(guideAppContext)
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(guideKey, "Is first: $isFirst")
        }
        return isFirst
    }
}
