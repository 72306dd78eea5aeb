/*
 * Shows a tip with a title, content and up to two buttons whose text ids come from the "title",
 * "content", "left" and "right" arguments. Each button runs its LeftAction or RightAction with
 * this dialog when clicked; the actions live only in fields, so a dialog recreated from saved
 * state closes itself instead of showing buttons without them.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DialogExternalBackupTipLayoutBinding;

/**
 * Tip dialog with a title, content and optional left and right buttons (with text and action)
 */
public class ExternalTipDialog extends BaseDialog<DialogExternalBackupTipLayoutBinding> {
    private DialogExternalBackupTipLayoutBinding binding;
    private LeftAction leftAction;
    private RightAction rightAction;

    @Override
    public int getLayoutRes() {
        // This dialog may be cancelled; the call runs on each inflation because getLayoutRes is
        // read from onCreateView.
        setCancelable(true);
        return R.layout.dialog_external_backup_tip_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The key is written in onSaveInstanceState, so it is present only when the fragment is
        // being restored.
        if (savedInstanceState != null && savedInstanceState.getBoolean(ExternalTipDialog.class.getSimpleName())) {
            dismiss();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ExternalTipDialog.class.getSimpleName(), true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindView(DialogExternalBackupTipLayoutBinding binding) {
        this.binding = binding;
        Bundle arguments = getArguments();
        bindText(binding.titleText, null, arguments.getInt("title"));
        bindText(binding.contentText, null, arguments.getInt("content"));
        bindText(binding.leftButton, leftAction, arguments.getInt("left"));
        bindText(binding.rightButton, rightAction, arguments.getInt("right"));
    }

    private void bindText(TextView view, @Nullable TipAction action, int textId) {
        // A zero id leaves the view's visibility and text as the layout defines them.
        if (textId != 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(textId);
        }
        if (action != null) {
            // The action receives the dialog itself, so it can dismiss it.
            view.setOnClickListener(v -> action.onClick(this));
        }
    }

    public void setLeftAction(LeftAction leftAction) {
        this.leftAction = leftAction;
    }

    public void setRightAction(RightAction rightAction) {
        this.rightAction = rightAction;
    }

    private interface TipAction {
        void onClick(ExternalTipDialog dialog);
    }

    public interface LeftAction extends TipAction {}

    public interface RightAction extends TipAction {}
}
