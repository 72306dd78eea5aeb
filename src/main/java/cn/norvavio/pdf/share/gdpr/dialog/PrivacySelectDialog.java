/*
 * Shows a confirmation dialog with reject and accept buttons and hands each click to a
 * PrivacyDialogListener wired in initViews. The dialog never dismisses itself on either click, so
 * the listener decides whether it closes.
 */
package cn.norvavio.pdf.share.gdpr.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.PrivacySelectBinding;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;

import java.util.Objects;

/**
 * 二次确认拒绝授权弹窗
 */
public class PrivacySelectDialog extends BaseBindingDialog<PrivacySelectBinding> {

    private PrivacyDialogListener listener;

    public PrivacySelectDialog(
            @NonNull Context context, PrivacyDialogListener listener) {
        super(context, R.style.PDFCommonDialogStyle);
        // Transparent window background, so only the layout draws.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        this.listener = listener;
    }

    /**
     * The listener must be non-null, since it is called without a check.
     */
    private void onRejectClick(View view) {
        listener.onReject();
    }

    private void onAcceptClick(View view) {
        listener.onAccept();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_select_dialog;
    }

    @Override
    protected void initViews() {
        binding.rejectButton.setOnClickListener(v -> {
            onRejectClick(v);
        });
        binding.acceptButton.setOnClickListener(v -> {
            onAcceptClick(v);
        });
    }
}
