/*
 * Reacts to purchase outcomes on the editor pay splash. Each failure path passes false to
 * loadingVisible and shows the buy-failed toast, except onPurchaseFailed, which toasts only for
 * error code -13. onError and onNoNetwork both delegate to retrySubscription, so they produce the
 * same message. Confirming the loading dialog dismisses it and hands "get Member" to
 * messageLiveData.
 */
package cn.norvavio.pdf.user.modelview;

import android.app.Application;
import android.arch.lifecycle.k;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.pay.view.editor.paySplash.BaseEditorPaySplashVM;
import cn.norvavio.pdf.pay.widget.dialog.LoadingDialog;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

public class GooglePayModeView extends BaseEditorPaySplashVM {
    public android.arch.lifecycle.k<String> messageLiveData = new k<>();


    public GooglePayModeView(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onChargeNumberReceived(String chargeNum) {

    }

    @Override
    public void onPurchaseFailed(int errorCode) {
        super.onPurchaseFailed(errorCode);
        // Only code -13 also signals noNetworkEvent and toasts; any other code just hides loading
        // after the superclass handling.
        if (errorCode == -13) {
            noNetworkEvent.a(true);
            ToastUtil.show(getApplication(), getApplication().getString(R.string.editor_pay_view_pager_buy_failed));
        }

        loadingVisible.a(false);
    }

    @Override
    public void onError() {
        loadingVisible.a(false);
        retrySubscription();
    }

    @Override
    public void onNoNetwork() {
        loadingVisible.a(false);
        retrySubscription();
    }

    /**
     * Here this only hides loading and shows the failure toast.
     */
    @Override
    public void retrySubscription() {
        loadingVisible.a(false);

        ToastUtil.show(getApplication(), getApplication().getString(R.string.editor_pay_view_pager_buy_failed));

    }

    @Override
    public void onDialogConfirm(View view, LoadingDialog dialog) {
        dialog.dismiss();
        messageLiveData.a("get Member");
    }
}
