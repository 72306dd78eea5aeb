/*
 * View model for the editor's pay dialog. Its click handlers route monthly and annual choices and
 * sign-in to the inherited payClickListener, and trial requests to PayManager. After each of these
 * actions they ask dialogListener to close the dialog; opening the pay dialog leaves it open.
 * Monthly and annual clicks check the account token first and send a user without one to sign-in
 * instead. The trial request reports through its own listener with toasts. An empty override turns
 * off Paytm price updates, so only the inherited Google Play prices reach this dialog.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.listener.paytm.data.detail.PayTmSkuDetail;
import cn.norvavio.pdf.pay.manager.PayManager;
import cn.norvavio.pdf.pay.model.TrialInfo;
import cn.norvavio.pdf.pay.model.sku.SkuItem;
import cn.norvavio.pdf.pay.model.sku.WpsSkuDetail;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.statistics.StatisticsManager;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.List;

public class PDFEditorDialogMV extends BaseGooglePayViewModel {

    public ObservableField<Boolean> showTrial = new ObservableField<>();
    public ObservableField<Boolean> showLogin = new ObservableField<>();

    public ObservableField<String> tipText = new ObservableField<>();
    /**
     * Receives the open and close requests; while it is null, both calls are skipped.
     */
    private OnPayDialogListener dialogListener;


    public PDFEditorDialogMV(@NonNull Application application) {
        super(application);
    }

    /**
     * An empty token routes the click to sign-in without reporting a SKU click. With a token,
     * click 147 is reported and the SkuItem stored in the view's tag is passed on. The dialog
     * closes either way.
     */
    public void onClickAnnual(View v) {
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            if (payClickListener != null) {
                payClickListener.onClickSign(v);
            }
            notifyClose();
        } else {
            StatisticsManager.getInstance().reportSkuClick(147);
            if (payClickListener != null) {
                payClickListener.onAnnualClick(v, (SkuItem) v.getTag());
            }
            notifyClose();
        }
    }

    /**
     * Only asks the listener to open the pay dialog and leaves this dialog open.
     */
    public void onClickOpenPay(View v) {
        StatisticsManager.getInstance().reportDialogClick(151);
        if (dialogListener != null) {
            dialogListener.openPayDialog();
        }
    }

    /**
     * Reports sign click 154, routes to sign-in, then closes the dialog.
     */
    public void onClickLogin(View v) {
        StatisticsManager.getInstance().reportSignClick(154);
        if (payClickListener != null) {
            payClickListener.onClickSign(v);
        }
        notifyClose();
    }

    /**
     * Same token check as onClickAnnual, with click 146 and the monthly callback.
     */
    public void onClickMonthly(View v) {
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            if (payClickListener != null) {
                payClickListener.onClickSign(v);
            }
            notifyClose();
        } else {
            StatisticsManager.getInstance().reportSkuClick(146);
            if (payClickListener != null) {
                payClickListener.onMonthlyClick(v, (SkuItem) v.getTag());
            }
            notifyClose();
        }
    }

    /**
     * The dialog closes right after the request is sent, so the loading state and the toasts from
     * requestTrial outlive it; the toasts use the application context.
     */
    public void onClickTrial(View v) {
        StatisticsManager.getInstance().reportDialogClick(149);
        showLoading.a(true);
        requestTrial();
        notifyClose();
    }

    private void notifyClose() {
        if (dialogListener != null) {
            dialogListener.closeDialog();
        }
    }

    private void requestTrial() {
        // Every outcome turns loading off and shows a short toast, whether the trial is granted,
        // fails or finds no network.
        PayManager.requestTrial(new PayManager.OnTrialListener() {
            @Override
            public void onTrialSuccess(TrialInfo times) {
                showLoading.a(false);
                ToastUtil.showShort(getApplication(), getApplication().getString(R.string.pdf_pay_member_permission_trial_permission));
            }

            @Override
            public void onFailed() {
                showLoading.a(false);
                ToastUtil.showShort(getApplication(), getApplication().getString(R.string.pdf_pay_member_permission_trial_failed));
            }

            @Override
            public void onNoNetwork() {
                showLoading.a(false);
                ToastUtil.showShort(getApplication(), getApplication().getResources()
                        .getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    @Override
    public void onClickClose(View view, PayDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDialogDismiss() {
        //没有样式，什么不都不做.
    }

    /**
     * Left empty so Paytm details never change this dialog's prices.
     */
    @Override
    protected void updatePayTmPrices(List<WpsSkuDetail> wpsSkuDetails, PayTmSkuDetail detail) {

        //没有样式

    }

    /**
     * onClickOpenPay calls openPayDialog, and every other dialog action calls closeDialog.
     */
    public interface OnPayDialogListener {
        void openPayDialog();

        void closeDialog();
    }
}
