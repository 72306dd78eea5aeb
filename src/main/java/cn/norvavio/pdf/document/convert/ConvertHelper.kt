/*
 * Takes a file-conversion request through a login check, an optional billing step and then the
 * conversion status screen. convertFile and convertIfAllowed decide whether sign-in is needed
 * first, then pass to saveWithBilling. That method either goes through SubscriptionHelper or
 * carries on at once. Both paths reach the same toStatus step, and each branch logs a save_click
 * or save_state event.
 */
package cn.norvavio.pdf.document.convert

import com.alibaba.android.arouter.launcher.ARouter
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.pay.utils.MemberUtils
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper
import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.analytics.ConvertEvents
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.subscription.SubscriptionHelper
import cn.norvavio.pdf.share.util.AppInfo
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder

/**
 * Convert 流程统一入口
 *
 * 职责：
 * 1. 转换入口判断（会员/登录）
 * 2. 付费判断（Billing）+ go_billing 事件
 * 3. Billing 结果处理
 */
object ConvertHelper {

    /**
     * 发起转换，并跳转转换状态页。
     */
    @JvmStatic
    fun convertFile(activity: Activity,
                     convertMethod: String,
                     filePath: String,
                     refer: String?,
                     referDetail: String?,
                     source: String?,
                     afterConvert: Runnable?) {
        // Passes true for isVipProvider, which later becomes showLoading, so this entry point
        // opens the status screen whenever the flow completes.
        convertIfAllowed(activity, convertMethod, filePath, refer, referDetail, source, true, afterConvert)
    }

    /**
     * 带登录门控的转换入口：非付费功能或示例文件时，未登录先弹出登录提示。
     */
    @JvmStatic
    fun convertIfAllowed(activity: Activity,
                          convertMethod: String,
                          filePath: String,
                          refer: String?,
                          referDetail: String?,
                          source: String?,
                          isVipProvider: Boolean,
                          afterConvert: Runnable?) {
        // Deferred so the paid branch and the signed-in branch start the same save flow.
        val proceed = Runnable { startSaveFlow(activity, convertMethod, filePath, refer, referDetail, source, isVipProvider, afterConvert) }
        // True only when the function mapped from convertMethod has an available payment status
        // and the path is not a demo file. Then the login check is skipped. Example: a paid method
        // on a demo file gives false and goes to the login check.
        val needVip = EditorPayHelper.getInstance().isPaymentStatusAvailable(
                EditorPayHelper.getStatusByFunction(convertMethod)) && !cn.norvavio.pdf.document.convert.DemoFileChecker.isDemoFilePath(activity, filePath)
        if (needVip) {
            proceed.run()
        } else {
            // An empty sid counts as signed out. The dialog then replaces the conversion and
            // neither button resumes it, so the user must start the conversion again after logging
            // in.
            if (TextUtils.isEmpty(AccountPrefs.getInstance().wpsSid)) {
                CommonDialogBuilder(activity)
                        .setTitle(R.string.public_reminder)
                        .setMessage(cn.norvavio.pdf.document.R.string.public_reminder_convert_msg)
                        .setNegativeButton(R.string.cloud_wps_cloud_cancel) { _, _ ->
                            val b = Bundle()
                            // Cancel and login clicks share the convert_ops event and differ only
                            // in the item value.
                            b.putString("item", "reminder_cancel_btn")
                            b.putString("action", "click")
                            b.putString("refer", refer)
                            Analytics.sendEvent("convert_ops", b)
                        }
                        .setPositiveButton(cn.norvavio.pdf.document.R.string.public_reminder_convert_login) { _, _ ->
                            AppInfo.startLogin(activity)
                            val b = Bundle()
                            b.putString("item", "reminder_login_btn")
                            b.putString("action", "click")
                            b.putString("refer", refer)
                            Analytics.sendEvent("convert_ops", b)
                        }
                        .show()
            } else {
                proceed.run()
            }
        }
    }

    private fun startSaveFlow(activity: Activity,
                              convertMethod: String,
                              filePath: String,
                              refer: String?,
                              referDetail: String?,
                              source: String?,
                              showStatus: Boolean,
                              afterConvert: Runnable?) {
        // Wraps afterConvert so a null callback becomes a no-op; showStatus is passed on as
        // showLoading.
        saveWithBilling(activity, convertMethod, filePath, refer, referDetail, source, showStatus, Runnable {
            afterConvert?.run()
        })
    }

    /**
     * 保存链路：需要付费时先走 Billing（go_billing），否则直接进入转换（go_convert）；
     * showLoading 为 true 时跳转转换状态页。
     */
    @JvmStatic
    fun saveWithBilling(activity: Activity,
                        convertMethod: String,
                        filePath: String,
                        refer: String?,
                        referDetail: String?,
                        source: String?,
                        showLoading: Boolean,
                        afterConvert: Runnable?) {
        // Final step shared by the billing and direct paths: opens the status screen only when
        // showLoading is true, then runs afterConvert.
        val toStatus = Runnable {
            if (showLoading) {
                val route = ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                        .withString("convert_method_key", convertMethod)
                        .withString("convert_file_key", filePath)
                        .withString("pdf_refer", refer)
                        .withString("pdf_refer_detail", referDetail)
                route.navigation(activity, 0x10)
            }
            afterConvert?.run()
        }
        // Billing is needed only when pay is not enabled and the function's payment status is
        // available; otherwise the flow logs go_convert and continues directly.
        val needBilling = !MemberUtils.isPayEnabled() &&
                EditorPayHelper.getInstance().isPaymentStatusAvailable(
                        EditorPayHelper.getStatusByFunction(convertMethod))
        if (needBilling) {
            ConvertEvents.logConvertClick(ConvertHelper.EVENT_SAVE_CLICK, refer, referDetail, ConvertHelper.ACTION_GO_BILLING)
            // onBillingResult checks isVip again when this callback runs, so the outcome is
            // decided there.
            SubscriptionHelper.runIfVip(activity, false, Runnable {
                onBillingResult(activity, refer, referDetail, toStatus)
            }, source)
        } else {
            ConvertEvents.logConvertClick(ConvertHelper.EVENT_SAVE_CLICK, refer, referDetail, ConvertHelper.ACTION_GO_CONVERT)
            toStatus.run()
        }
    }

    private fun onBillingResult(activity: Activity, refer: String?, referDetail: String?, toStatus: Runnable) {
        // On failure only the flag and a go_billing_false state are recorded, so no status screen
        // opens and afterConvert is not called.
        if (SubscriptionHelper.isVip(activity)) {
            ConvertEvents.logConvertState(ConvertHelper.EVENT_SAVE_STATE, refer, referDetail, ConvertHelper.ACTION_GO_BILLING_SUCCESS)
            TempPreferences.setConvertedToVip(activity, true)
            toStatus.run()
        } else {
            ConvertEvents.logConvertState(ConvertHelper.EVENT_SAVE_STATE, refer, referDetail, ConvertHelper.ACTION_GO_BILLING_FALSE)
            TempPreferences.setConvertedToVip(activity, false)
        }
    }

    /**
     * Event names and action strings sent through ConvertEvents; changing them changes what
     * analytics receives.
     */
    private const val EVENT_SAVE_CLICK = "save_click"
    private const val EVENT_SAVE_STATE = "save_state"
    private const val ACTION_GO_BILLING = "go_billing"
    private const val ACTION_GO_BILLING_SUCCESS = "go_billing_success"
    private const val ACTION_GO_BILLING_FALSE = "go_billing_false"
    private const val ACTION_GO_CONVERT = "go_convert"
}
