/*
 * Decides whether closing a native or interstitial ad should send the user to the billing page.
 * Each path is capped by a total count per app version code and by a count per day of year, both
 * stored in PreferenceStore. The native path checks the caps and navigates at once. The
 * interstitial path is split: markInsClosed records a close, and a later showInsAdBilling consumes
 * it, checks the caps, shows BillingDialog and reports both the dialog's result and the check
 * reason. Limits come from the ad_billing strategy, or from AdBillingConfig defaults when it is
 * absent.
 */
package cn.norvavio.business.editor

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import cn.norvavio.base.AppContextHolder
import cn.norvavio.business.AdReporter
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.adutil.PreferenceStore
import cn.norvavio.business.editor.databinding.DialogAd2billingBinding
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.pdf.pay.PDFEditorPrivilege
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog
import java.util.Calendar
import java.util.Date

object InsAdBillingHelper {
    /**
     * These are the values passed to the dialog callback. Cancel means the dialog was cancelled,
     * true means the go button was pressed, and false means the cancel button was pressed.
     */
    private val STATE_CANCEL = 0
    private val STATE_TRUE = 1
    private val STATE_FALSE = 2

    /**
     * Zero means no interstitial close is pending. markInsClosed sets it and resetInsCloseState
     * clears it.
     */
    private var insCloseTimeMillis = 0L
    private var lastInsCloseSceneName = ""

    /**
     * 读取策略配置 ad_billing，没有则使用默认值
     */
    private val adConfig: AdBillingConfig
        get() {
            // When no strategy exists, a new default config is built on each read. That gives a
            // total cap of 3 and a daily cap of 1 per path.
            return AdStrategyManager.getStrategy(
                "ad_billing",
                AdBillingConfig::class.java
            ) ?: AdBillingConfig()
        }

    // 存储格式: 次数 * 1000 + 当年第几天
    private fun countDaily(leadIns: String, isAdd: Boolean): Int {
        val calendar = Calendar.getInstance().apply { time = Date() }
        // Day of year is 1..366, so it fits below 1000. For example, 2 shows on day 45 are stored
        // as 2045, which reads back as storedDay = 45 and storedCount = 2.
        val day = calendar.get(Calendar.DAY_OF_YEAR)

        // A missing key reads as 0, so storedDay is 0 and storedCount is 0, and day 0 never equals
        // a real day of year.
        val recode = PreferenceStore.getInt(leadIns, 0)
        val storedDay = recode % 1000
        var storedCount = recode / 1000
        // A count stored on another day reads as 0, so the daily cap resets when the day changes.
        if (!isAdd) {
            return if (storedDay == day) storedCount else 0
        }
        // On a new day the count restarts at 1 and is stored as day + 1000. For example, the first
        // show on day 46 after a stored 2045 writes 1046 and returns 1.
        storedCount++
        PreferenceStore.putInt(leadIns, if (storedDay == day) storedCount * 1000 + day else day + 1000)
        return storedCount
    }

    private fun countTotal(leadIns: String, isAdd: Boolean): Int {
        // The key is prefixed with the version code, so the total count starts again from 0
        // whenever the version code changes.
        val key =
            "${AppContextHolder.getVersionCode()}_$leadIns"
        var recode = PreferenceStore.getInt(key, 0)
        if (!isAdd) {
            return recode
        }
        PreferenceStore.putInt(key, ++recode)
        return recode
    }

    /**
     * The checks run in order: privilege, subscription switch, config switch, total cap, daily
     * cap. Billing opens only if all of them pass.
     */
    fun tryShowNativeBilling(): Pair<Boolean, String?> {
        // 判断是否是vip
        if (BusinessAdSdk.isPrivilege()) return Pair(false, "is vip")
        // 是否开放订阅逻辑的配置
        if (!PDFEditorPrivilege.subscriptionSwitch(AppContextHolder.getContext2())) return Pair(
            true,
            "billing switch false"
        )

        val config = adConfig ?: return Pair(true, "no config")
        if (!config.switchEnabled) return Pair(true, "config switch false")
        val reckey = "nc2btc_dfkd"
        val todayKey = "nc2bidc_dfkd"

        // With defaults, calls that find totals 0, 1 and 2 pass. Once the total reaches 3, the
        // call stops here.
        if (countTotal(reckey, false) >= config.nativeCloseToBillingLimit)
            return Pair(true, "max count")

        if (countDaily(todayKey, false) >= config.nativeCloseToBillingDailyLimit)
            return Pair(true, "in day max count")

        // Both counters are bumped before navigating, so every opened billing page counts against
        // both caps.
        countTotal(reckey, true)
        countDaily(todayKey, true)

        Billing.BillingRouteBuilder()
            .withOrigin("native_ad_close")
            .withFuncType("native_ad_close")
            .withShowAdBanner(true)
            .navigateTo(AppContextHolder.getContext2())

        return Pair(false, "to billing")
    }

    fun resetInsCloseState() {
        insCloseTimeMillis = 0
        lastInsCloseSceneName = ""
    }

    fun markInsClosed(sceneName: String) {
        lastInsCloseSceneName = sceneName
        insCloseTimeMillis = System.currentTimeMillis()
    }

    /**
     * Each button reports its state and then dismisses. A back press or outside cancel reports
     * STATE_CANCEL through the cancel listener.
     */
    class BillingDialog(
        private val callback: ((Int) -> Unit)?,
        activity: Activity,
        themeId: Int
    ) :
        BaseBindingDialog<DialogAd2billingBinding>(activity, themeId) {
        override fun getLayoutId(): Int {
            return R.layout.dialog_ad2billing
        }

        override fun initViews() {
            findViewById<View>(R.id.btn_goto)?.setOnClickListener { onGotoClick(callback, it) }
            findViewById<View>(R.id.btn_cancel)?.setOnClickListener { onCancelClick(callback, it) }
            // Dialog.dismiss() does not fire the cancel listener, so a button press reports only
            // its own state, never a second STATE_CANCEL.
            setOnCancelListener { onDismissCallback(callback, it) }
        }

        private fun onGotoClick(callback: ((Int) -> Unit)?, v: View?) {
            // The callback runs before navigation, so the caller learns the choice even while the
            // billing page opens.
            callback?.invoke(STATE_TRUE)
            Billing.BillingRouteBuilder()
                .withOrigin("ins_ad_close")
                .withFuncType("ins_ad_close")
                .withShowAdBanner(true)
                .navigateTo(AppContextHolder.getContext2())
            dismiss()
        }

        private fun onCancelClick(callback: ((Int) -> Unit)?, v: View?) {
            callback?.invoke(STATE_FALSE)
            dismiss()
        }

        private fun onDismissCallback(callback: ((Int) -> Unit)?, d: DialogInterface) {
            callback?.invoke(STATE_CANCEL)
        }

        override fun show() {
            super.show()
        }
    }

    fun showBillingDialog(activity: Activity, callback: ((Int) -> Unit)?) {
        BillingDialog(callback, activity, R.style.BaseDialogStyle).showImmersive(true)
    }

    fun showInsAdBilling(activity: Activity): Boolean {
        // Captured here because tryShowInsAd resets lastInsCloseSceneName before running its
        // checks.
        val prevInsCloseSceneName = lastInsCloseSceneName
        // This lambda runs later, when the user acts on the dialog. It reports that choice under
        // the captured scene name.
        val res = tryShowInsAd(activity) {
            AdReporter.reportAction(
                prevInsCloseSceneName,
                placeId = "",
                "show_billing_dlg",
                null,
                eventMap = hashMapOf(
                    "state" to when (it) {
                        STATE_CANCEL -> "cancel"
                        STATE_TRUE -> "true"
                        STATE_FALSE -> "false"
                        else -> "unknown"
                    }
                )
            )
        }
        // The check result is reported only when a close had been recorded. Its reason is the text
        // returned by tryShowInsAd.
        if (!prevInsCloseSceneName.isNullOrEmpty())
            AdReporter.reportAction(
                prevInsCloseSceneName,
                placeId = "",
                "show_billing_dlg",
                null,
                eventMap = hashMapOf(
                    "state" to "check",
                    "reason" to res.second.toString(),
                )
            )
        // True only when the dialog was shown.
        return res.first
    }

    private fun tryShowInsAd(
        activity: Activity,
        callback: ((Int) -> Unit)?
    ): Pair<Boolean, String?> {
        // The pending close is cleared before any other check. One recorded close therefore gives
        // at most one attempt, even if a later check fails.
        if (insCloseTimeMillis <= 0) return Pair(false, "no ins")
        resetInsCloseState()
        // 判断是否是vip
        if (BusinessAdSdk.isPrivilege()) return Pair(false, "is vip")
        // 是否开放订阅逻辑的配置
        if (!PDFEditorPrivilege.subscriptionSwitch(AppContextHolder.getContext2()))
            return Pair(false, "billing switch false")
        val config = adConfig ?: return Pair(false, "no config")
        if (!config.switchEnabled) return Pair(false, "config switch false")

        val reckey = "ic2btc_dfas"
        val todayKey = "ic2bidc_dfas"

        if (countTotal(reckey, false) >= config.insCloseToBillingLimit)
            return Pair(false, "max count")

        if (countDaily(todayKey, false) >= config.insCloseToBillingDailyLimit)
            return Pair(false, "in day max count")

        countTotal(reckey, true)
        countDaily(todayKey, true)
        // Shown only after both counters are incremented, so a dialog that is later cancelled
        // still counts against the caps.
        showBillingDialog(activity, callback)
        return Pair(true, "show dlg")
    }
}
