/*
 * Shows a single-action dialog built from a data-binding layout and styled by the base dialog
 * class. Tapping the action button passes the view and the dialog to an optional listener and then
 * closes the dialog. The listener is read at click time, so it can be set before or after the
 * dialog is shown.
 */
package cn.norvavio.pdf.pay.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.EditorPdfMemberBinding;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;

public class EditorMemberDialog extends BaseBindingDialog<EditorPdfMemberBinding> {

    private ButtonClickListener clickListener;

    public EditorMemberDialog(@NonNull Context context) {
        super(context, R.style.ActionCommentDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_editor_pdf_member_layout;
    }

    @Override
    protected void initViews() {
        binding.actionButton.setOnClickListener(view -> onButtonClick(view));
    }

    /**
     * Runs the listener first so it can still use the dialog, then always dismisses, even when no
     * listener is set.
     */
    private void onButtonClick(View view){
        if (clickListener != null){
            clickListener.onClick(view,this);
        }
        dismiss();
    }

    public void setListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ButtonClickListener {
        void onClick(View view, EditorMemberDialog dialog);
    }
}
