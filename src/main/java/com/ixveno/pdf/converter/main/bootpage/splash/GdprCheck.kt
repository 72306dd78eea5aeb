/*
 * Decides whether the consent page is shown: the result is true only when the GDPR switch is on
 * and the user has not yet agreed.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.pay.PDFEditorPrivilege
import cn.norvavio.pdf.share.database.settings.TempPreferences

class GdprCheck(context: Context) : GuideBase(context) {
    override fun shouldShow(): Boolean {
        // Short-circuits, so the agreed flag is read only when the switch is on.
        val showGdpr = PDFEditorPrivilege.gdprSwitch(guideAppContext) && !TempPreferences.isGdprAgreed(guideAppContext)

        if (AppContextHolder.isDebuggable()) {
            Logger.debug(guideKey, "Is show gdpr: $showGdpr")
        }
        return showGdpr
    }
}
