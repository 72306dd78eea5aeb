/*
 * Shows a dialog with a title and two buttons, whose texts the caller sets. Each button click goes
 * to one method of an optional listener. Neither button dismisses the dialog, so the listener must
 * close it when needed.
 */
package cn.norvavio.pdf.pay.dialog.pdfmember;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.PdfMemberBinding;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;

public class PdfMemberDialog extends BaseBindingDialog<PdfMemberBinding> {

    private ActionClickListener listener;

    public PdfMemberDialog(@NonNull Context context) {
        super(context, R.style.ActionCommentDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pdf_member_layout;
    }

    @Override
    protected void initViews() {
        binding.primaryButton.setOnClickListener(view -> onPrimaryClick(view));
        binding.secondaryButton.setOnClickListener(view -> onSecondaryClick(view));
    }

    /**
     * Does nothing when no listener has been set, and the dialog stays open either way.
     */
    private void onPrimaryClick(View view) {
        if (listener != null) {
            listener.onPrimaryClick(view);
        }
    }

    private void onSecondaryClick(View view) {
        if (listener != null) {
            listener.onSecondaryClick(view);
        }
    }

    /**
     * Writes straight into the bound view, so the binding must already exist when this is called.
     */
    public void setPrimaryText(String text) {
        binding.primaryButton.setText(text);
    }

    public void setSecondaryText(String text) {
        binding.secondaryButton.setText(text);
    }

    public void setListener(ActionClickListener listener) {
        this.listener = listener;
    }

    public interface ActionClickListener {
        void onPrimaryClick(View view);

        void onSecondaryClick(View view);
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }
}
