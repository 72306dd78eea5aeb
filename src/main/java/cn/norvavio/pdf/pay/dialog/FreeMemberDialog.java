/*
 * Shows a notice dialog with one close button and reports every dismissal to an optional pay
 * listener as a success. A tap on the close button and any other dismiss call both go through the
 * overridden dismiss, so the listener fires once per dismiss call.
 */
package cn.norvavio.pdf.pay.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.FreeMemberBinding;
import cn.norvavio.pdf.pay.view.editor.listener.PayListener;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;

import java.lang.ref.SoftReference;

public class FreeMemberDialog extends BaseBindingDialog<FreeMemberBinding> {

    private SoftReference<Activity> activityRef;

    private PayListener dismissListener;

    public FreeMemberDialog(@NonNull Activity activity) {
        super(activity, R.style.PdfMemberFreeDialog);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_google_play_premission_layout;
    }

    @Override
    protected void initViews() {
        binding.closeButton.setOnClickListener(view -> onButtonClick(view));
    }

    private void onButtonClick(View view) {
        dismiss();
    }

    /**
     * The base dismissal runs before the listener, so the dialog is already closing when
     * onPaySuccess is called.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null){
            dismissListener.onPaySuccess();
        }
    }

    public void setListener(PayListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
