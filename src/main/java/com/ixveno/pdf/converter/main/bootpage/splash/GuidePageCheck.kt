/*
 * Decides whether the guide pages appear. The remote guide_page_switch, which defaults to true,
 * must be on, and the end of the guide must not yet be recorded.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.database.settings.TempPreferences

/**
 * 是否显示引导页
 */
class GuidePageCheck(context: Context) : GuideBase(context) {
    override fun shouldShow(): Boolean {
        val guideSwitch = CloudControlManager.getInstance().getFirebaseValue("guide_page_switch", true) as Boolean

        // Example: a true switch and an unprocessed guide give true; once TempPreferences marks
        // the guide processed, the result is false.
        val showGuidePage = guideSwitch
                && !TempPreferences.isEndGuideProcessed(guideAppContext)

        if (AppContextHolder.isDebuggable()) {
            Logger.debug(guideKey, "Is guidePageSwitch: $showGuidePage")
        }

        return showGuidePage
    }
}
