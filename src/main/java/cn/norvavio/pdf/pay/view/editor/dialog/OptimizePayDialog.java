/*
 * Confirmation dialog whose texts depend on limitedOffer and whose two buttons call back to the
 * caller. In limited-offer mode, the cancel button calls confirmListener before dismissing, and
 * otherwise it only dismisses. The confirm button does nothing while offline. Online, it dismisses
 * the dialog first and then calls dismissListener.
 */
package cn.norvavio.pdf.pay.view.editor.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.OptimizePayLayoutBinding;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;
import cn.norvavio.pdf.share.util.NetworkUtils;

public class OptimizePayDialog extends BaseBindingDialog<OptimizePayLayoutBinding> {
    private ConfirmListener confirmListener;
    private ActionListener dismissListener;
    /**
     * Fixed at construction, it chooses the texts in initViews and whether cancel notifies
     * confirmListener.
     */
    private boolean limitedOffer;

    public OptimizePayDialog(@NonNull Context context, boolean limitedOffer) {
        super(context, R.style.ActionCommentDialogStyle);
        this.limitedOffer = limitedOffer;
    }

    private void onCancelClick(View view) {
        if (confirmListener != null && limitedOffer) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    private void onConfirmClick(View view) {
        // An offline tap leaves the dialog open and calls no listener.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext(),true)) {
            return;
        }
        dismiss();
        if (dismissListener != null) {
            dismissListener.onAction();
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDismissListener(ActionListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_optimize_pay_layout;
    }

    @Override
    protected void initViews() {
        // Both branches set the cancel label and the message, so the wording matches the chosen
        // mode.
        if (limitedOffer) {
            binding.cancelButton.setText(getContext().getString(R.string.pdf_member_optimize_pay_save));
            binding.messageText.setText(getContext().getString(R.string.pdf_member_optimize_limit_pay_dialog_content));
        } else {
            binding.cancelButton.setText(getContext().getString(R.string.pdf_member_optimize_pay_later));
            binding.messageText.setText(getContext().getString(R.string.pdf_member_optimize_complete_pay_dialog_content));
        }
        binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
        binding.confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    /**
     * Called by the confirm button after the dialog has been dismissed.
     */
    public interface ActionListener {
        void onAction();
    }
}
