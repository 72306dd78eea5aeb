/*
 * Gates saving in the editor behind payment and free trial, and tracks how often payment was
 * cancelled or failed. recordFreeTrialUse writes a per-day counter and its start time into
 * PayPreferences, and isDailyLimitReached reads them back. canUseFreeTrial combines the cloud VIP
 * switch, the billing state, the stored trial end date and the TrialModel flags. showSaveDialog
 * drives the user path: saving goes through VIP checks to showBillingDialog, whose dismissal opens
 * the billing route, and outcomes reach the caller through PayListener.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import cn.norvavio.pdf.pay.R;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.pay.membership.PayInfoResponse;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.utils.PayPreferences;
import cn.norvavio.pdf.pay.view.editor.dialog.ConfirmListener;
import cn.norvavio.pdf.pay.view.editor.dialog.OptimizePayDialog;
import cn.norvavio.pdf.pay.view.editor.listener.PayListener;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.EditEventBuilders;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.CloudControlConfig;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;

/**
 * 支付管理
 */

public class EditorBillingHelper {

    /**
     * 记录取消或失败的次数
     */
    public static void recordFreeTrialUse() {
        PayPreferences payPreferences = PayPreferences.getInstance();
        // Counting only runs after the report dialog has been shown, and the < 3 guard caps the
        // stored count at 3.
        if (payPreferences.isReportMsgDialogShown() && payPreferences.getCancelOrFailNum() < 3) {
            long lastCancelOrFail = payPreferences.getCancelOrFailTime();
            long nowTime = System.currentTimeMillis();
            //一天算一个cycle
            int timeDiff = TimeUtil.daysBetween(System.currentTimeMillis(), lastCancelOrFail);
            // The cycle start is stamped only on the first record, so later records within the
            // cycle keep measuring from the first cancel or failure.
            if (payPreferences.getCancelOrFailNum() == 0) {
                payPreferences.setCancelOrFailTime(nowTime);
            }
            //超过一天就使用次数重置
            if (timeDiff > 1) {
                payPreferences.setCancelOrFailNum(0);
                payPreferences.setCancelOrFailTime(nowTime);
            }
            payPreferences.setCancelOrFailNum(payPreferences.getCancelOrFailNum() + 1);
        }
    }

    /**
     * 判断free trial的时间是否比手机的当前时间还要大
     */
    public static boolean isTrialPeriodActive() {
        // The free trial end is an epoch-millisecond value compared with the device clock, so
        // changing the phone's time changes the answer.
        AccountPrefs accountPrefs = AccountPrefs.getInstance();
        return accountPrefs.getFreeTrailDate() > System.currentTimeMillis();
    }

    /**
     * @return 是否可以使用免费试用功能
     */
    public static boolean canUseFreeTrial() {
        // All four must hold: the VIP switch is on and billing is not enabled (the negation of
        // isBillingBlocked), the stored trial date is still ahead, local free trial is allowed,
        // and the total free trial flag is off.
        return !isBillingBlocked() && isTrialPeriodActive()
                &&
                CloudControlManager.getInstance().getConfig(TrialModel.class).ismLocalFreeTrial()
                && !CloudControlManager.getInstance().getConfig(TrialModel.class).ismFreeTrialTotal();
    }

    /**
     * True when the cloud VIP switch is off or Billing reports enabled; EditorPayHelper treats
     * true as paid after an OK result.
     */
    public static boolean isBillingBlocked() {
        return !isVipSwitchOn() || isBillingReady();
    }

    /**
     * 当日次数是否已达上限
     */
    public static boolean isDailyLimitReached() {

        PayPreferences payPreferences = PayPreferences.getInstance();
        //dialog是否出现过了
        boolean isDialogShown = payPreferences.isReportMsgDialogShown();
        //上次取消或失败的时间
        long lastCancelOrFail = payPreferences.getCancelOrFailTime();
        //计算两次间隔时间（天）
        int timeDiff = TimeUtil.daysBetween(System.currentTimeMillis(), lastCancelOrFail);
        //取消或失败次数
        int cancelOrFailTimes = payPreferences.getCancelOrFailNum();
        // Example: dialog shown, daysBetween returning 0 and a count of 2 give true; the same
        // count with daysBetween returning 1 gives false.
        return isDialogShown && timeDiff < 1 && cancelOrFailTimes >= 2;
    }

    /**
     * 是否有google play
     */
    public static boolean isGooglePlayAvailable() {
        int googlePlayState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContextHolder.getContext2());
        // Any status other than SUCCESS, such as missing, disabled or needing an update, counts as
        // unavailable.
        return googlePlayState == ConnectionResult.SUCCESS;
    }

    /**
     * 是否支付服务已启动
     */
    public static boolean isBillingReady() {
        return Billing.isBillingEnabled();
    }

    /**
     * 是否打开了vip开关
     */
    public static boolean isVipSwitchOn() {
        return CloudControlManager.getInstance().getConfig(CloudControlConfig.class).isVipSwitch();
    }

    /**
     * Returns true unconditionally, so the save flow reports go_billing_success.
     */
    public static boolean isBillingPassed() {
        return true;
    }
    public static void loadPayInfo(String mp) {
        // On success the response is logged as JSON and its data is stored as the Google
        // free-product value in AccountPrefs; a null response or an error leaves the stored value
        // as it was.
        MemberUtils.queryHasBoughtFreeProduct(mp, new JsonCallback<PayInfoResponse>(new DefaultRequestListener()) {
            @Override
            public void onSuccess(PayInfoResponse payInfoResponse) {
                Logger.log("click", JsonUtil.getInstance().toJson(payInfoResponse));
                if (payInfoResponse != null) {
                    AccountPrefs.getInstance().setGoogleFreeProd(payInfoResponse.getData());
                }
            }

            @Override
            public void onError(cn.norvavio.pdf.share.network.http.call.Call error, int status) {

            }
        });
    }

    private static void reportSaveEvent(String type, String action, String hitFileft, File file, String signal, String items, String editInstanceId, String documentId, String convertType){
        // hitFileft becomes the event state, for example "true" or "go_billing_success", and the
        // file is sent as FileUtil2's description of it.
        EditEventBuilders.INSTANCE.newBuilder()
                .putParam("type", type)
                .withAction(action)
                .putParam("file_info", FileUtil2.getFileDescription(file))
                .putParam("items", items)
                .putParam("signal", signal)
                .putParam("edit_instance_id", editInstanceId)
                .withState(hitFileft)
                .putParam("convert_type", convertType)
                .send();
    }

    /**
     * 显示支付弹窗
     */
    public static void showBillingDialog(final Activity activity, final PayListener listener) {
        showEditSubmitDialog(activity,listener);
    }

    private static void showEditSubmitDialog(final Activity activity, final PayListener listener){
        // A null or finishing activity returns before any dialog is created, and the listener gets
        // no call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        OptimizePayDialog dialog = new OptimizePayDialog(activity, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Confirming reports onPayFailed; the dialog is already shown when this listener is
        // attached.
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onPayFailed();
                }
            }
        });
        // Whenever the dialog is dismissed, the billing route opens with origin edit_submit and
        // function type edit.
        dialog.setDismissListener(() ->new Billing.BillingRouteBuilder()
                .withOrigin("edit_submit")
                .withFuncType("edit")
                .startNavigation(activity));

    }


    public static void showSaveDialog(final FragmentActivity activity, String type, final PayListener listener,final File file,final String signal,final String items,final String editInstanceId,final String documentId,
                                      final boolean changesNotSaved,final String convertType) {
        // Without an activity no dialog can be shown, so the caller is told onPaySuccess at once,
        // the same callback as choosing to leave.
        if(activity == null){
            if (listener != null) {
                listener.onPaySuccess();
            }
            return;
        }

        new CommonDialogBuilder(activity)
                .setTitle(changesNotSaved ? R.string.changes_not_saved_yet : R.string.pdf_pay_editor_save_dialog_title)
                .setMessage(changesNotSaved ? R.string.back_save_content : R.string.pdf_pay_editor_save_dialog_content)
                .setButtonBackground(-1, R.drawable.public_dialog_btn_vip)
                .setPositiveButton(R.string.pdf_pay_editor_save_dialog_button_save,(dialog,which)->{
                    // The click is reported before any VIP check, so it is logged whichever branch
                    // follows.
                    reportSaveEvent("save_click","click","",file,items,signal,editInstanceId,documentId,convertType);
                    // For a VIP the save proceeds via onPayCancel without further checks; with a
                    // null listener nothing is reported or called.
                    if (SubscriptionHelper.isVip(activity)) {
                        if (listener != null){
                            reportSaveEvent("save_state","save","true",file,items,signal,editInstanceId,documentId,convertType);
                            listener.onPayCancel();
                        }
                        return;
                    }

                    // Runnable path: with a usable free trial the payment dialog is shown,
                    // otherwise onPayCancel continues the save; either way the billing-success
                    // state is then reported.
                    SubscriptionHelper.runIfVipWithStats(activity, true, new Runnable() {
                        @Override
                        public void run() {
                            if(EditorBillingHelper.isBillingPassed()) {
                                if (EditorBillingHelper.canUseFreeTrial()) {
                                    EditorBillingHelper.showBillingDialog(activity, listener);
                                } else {
                                    listener.onPayCancel();
                                }
                                reportSaveEvent("save_state","save","go_billing_success",file,items,signal,editInstanceId,documentId,convertType);
                            }else{
                                reportSaveEvent("save_state","save","go_billing_false",file,items,signal,editInstanceId,documentId,convertType);
                            }
                        }
                    }, type,file,signal,editInstanceId,documentId);
                })
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> {
                    AnalyticsReporter.getInstance().reportEditBackClick(156);
                    // Leaving without saving reports an edit-back click and signals onPaySuccess.
                    listener.onPaySuccess();
                })
                .show();

    }

    /**
     * Lighter variant of showSaveDialog with no analytics on save and no VIP or trial checks: save
     * maps to onPayCancel and leave maps to onPaySuccess.
     */
    public static void showUnsavedDialog(final FragmentActivity activity, final PayListener listener) {
        new CommonDialogBuilder(activity)
                .setTitle(R.string.changes_not_saved_yet)
                .setMessage(R.string.back_save_content)
                .setPositiveButton(R.string.pdf_pay_editor_save_dialog_button_save, (dialog, which) -> {
                    listener.onPayCancel();
                })
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> {
                    AnalyticsReporter.getInstance().reportEditBackClick(156);
                    listener.onPaySuccess();
                })
                .show();
    }

}
