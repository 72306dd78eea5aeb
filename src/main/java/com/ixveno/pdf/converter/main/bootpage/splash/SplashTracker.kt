/*
 * Builds and sends two analytics events for the splash screen. The splash result codes its yes/no
 * facts as "1" or "2", and the app-launch event sends its optional fields only when they are
 * present.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.os.Bundle
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.util.AppInfo
import cn.norvavio.pdf.share.util.PreferenceHelper
import java.util.concurrent.TimeUnit

class SplashTracker {

    companion object {
        @JvmStatic
        fun reportSplashResult(oldtime: Long, shouldFinish: Boolean, isAdEnabled: Boolean, waitTime: String, firstDayOfNewUser: Int, from: String) {
            val installTime = PreferenceHelper.getInstance().getLong("install_time", 0L)
            // Example: installed 30 hours ago with firstDayOfNewUser = 48 gives "if_new_user" =
            // "1". A missing install_time (0) yields a huge value, so the user counts as not new.
            val hoursSinceInstall = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - installTime)

            // Milliseconds since oldtime; for example, an oldtime 2500 ms ago is sent as "2500".
            val totalCostTime = System.currentTimeMillis() - oldtime
            Bundle()
                    .apply {
                        putString("style", if (SplashActivity.isNewStyle()) "1" else "2")
                        putString("from", from)
                        putString("ad_switch", if (isAdEnabled) "1" else "2")
                        // if_ad is always "2" here, whatever isAdEnabled is.
                        putString("if_ad", "2")
                        putString("wait_time", waitTime)
                        putString("last_time", "$totalCostTime")
                        putString("end_type", if (shouldFinish) "1" else "2")
                        putString("if_new_user", if (hoursSinceInstall < firstDayOfNewUser) "1" else "2")
                        putString("if_login", if (AppInfo.isLoggedIn()) "1" else "2")
                        // "1" when EditorBillingHelper reports billing as blocked, "2" otherwise.
                        putString("if_vip_user", if (!EditorBillingHelper.isBillingBlocked()) "2" else "1")
                    }
                    .also { AnalyticsReporter.getInstance().reportSplashFlogo(it) }
        }

        @JvmStatic
        fun reportAppLaunch(item: String, refer: String, referApp: String?, fileMd5: String? = "") {
            val extra = Bundle()
            // Every launch event has action "show" along with item and refer.
            extra.putString("action", "show")
            extra.putString("item", item)
            extra.putString("refer", refer)
            // refer_app and file_md5 are added only when non-null and non-empty; fileMd5 defaults
            // to "", so callers that omit it send no file_md5.
            if (!referApp.isNullOrEmpty()) {
                extra.putString("refer_app", referApp)
            }
            if (!fileMd5.isNullOrEmpty()) {
                extra.putString("file_md5", fileMd5)
            }
            Analytics.sendEvent("app_launch", extra)
        }
    }

}
