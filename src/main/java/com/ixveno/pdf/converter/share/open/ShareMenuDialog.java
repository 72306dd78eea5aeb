/*
 * A bottom action-sheet dialog with two choices, each forwarded to an ActionListener before the
 * dialog dismisses itself. The binding's root view triggers onLeft and thirdText triggers onRight;
 * with no listener set, a click only dismisses.
 */
package com.ixveno.pdf.converter.share.open;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;

import com.ixveno.pdf.converter.binding.StatsRowBinding;
import com.paytm.pgsdk.R;

public class ShareMenuDialog extends BaseBindingDialog<StatsRowBinding> {
    private ActionListener listener;

    public interface ActionListener {
        void onRight();

        void onLeft();
    }

    public ShareMenuDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_position_float_ActionSheet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_converter_dialog_open_or_share;
    }

    private void onLeftClicked(View v) {
        if (listener != null) {
            listener.onLeft();
        }
        dismiss();
    }

    private void onRightClicked(View v) {
        if (listener != null) {
            listener.onRight();
        }
        dismiss();
    }

    @Override
    protected void initViews() {
        // Tapping anywhere on the root counts as the left action unless a child with its own
        // listener, such as thirdText, takes the click.
        binding.root.setOnClickListener(this::onLeftClicked);
        binding.thirdText.setOnClickListener(this::onRightClicked);
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
