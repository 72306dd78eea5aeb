/*
 * Modal password prompt for an encrypted PDF that reports either the typed text or a cancel
 * through a PasswordCallback. The eye icon toggles the field between masked and plain text. The
 * confirm button is enabled only while the field holds text. Showing the dialog raises the soft
 * keyboard after a delay, and dismissing it hides the keyboard again.
 */
package cn.norvavio.pdf.viewer.hyperlink.password;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.PasswordDialogBinding;

public class PasswordDialog extends BaseBindingDialog<PasswordDialogBinding> {
    private PasswordDialogHelper.PasswordCallback callback;
    /**
     * Whether the password is shown as plain text; it starts masked and flips on each icon tap.
     */
    private boolean passwordVisible = false;

    public PasswordDialog(@NonNull Context context, PasswordDialogHelper.PasswordCallback callback) {
        super(context, R.style.ActionCommentDialogStyle);
        this.callback = callback;
    }

    private void togglePasswordVisibility(View v) {
        passwordVisible = !passwordVisible;
        updatePasswordVisibility(passwordVisible);
    }

    /**
     * Applies one mask state to both the input and the icon, so the two always agree; with
     * isVisible false the text is masked and the hide icon is shown.
     */
    private void updatePasswordVisibility(boolean isVisible) {
        binding.inputPassword.setTransformationMethod(isVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        binding.readerIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getAppContext(),
                isVisible ? R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));

        // Move cursor to the end of the text
        Spannable spanText = binding.inputPassword.getText();
        if (spanText != null) {
            Selection.setSelection(spanText, spanText.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.decrypt_dialog_layout;
    }

    @Override
    protected void initViews() {
        // Outside touches do not close the dialog, and the back key is handled in onBackPressed
        // instead.
        setCancelable(false);
        updatePasswordVisibility(false);
        binding.readerIcon.setOnClickListener(this::togglePasswordVisibility);
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel();
            }
        });
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the raw field text; the dialog is not dismissed here.
                callback.onPasswordEntered(binding.inputPassword.getText().toString());
            }
        });

        binding.inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates the button. For example, deleting the last character
                // leaves length 0, which disables the button and gives it the dimmed color.
                if (s.length() > 0) {
                    binding.confirm.setEnabled(true);
                    binding.confirm.setClickable(true);
                    binding.confirm.setTextColor(getContext().getResources().getColor(R.color.public_alert_positive_text_color));
                } else {
                    binding.confirm.setEnabled(false);
                    binding.confirm.setClickable(false);
                    binding.confirm.setTextColor(getContext().getResources().getColor(R.color.color_alpha_20_back));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SoftKeyboardUtil.hideKeyboard(binding.inputPassword);
    }

    /**
     * PasswordDialogHelper calls this right after show().
     */
    public void setMessage(String message) {
        binding.decryptContent.setText(message);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never dismisses the dialog by itself. It only reports a
        // cancel, and does nothing when no callback was given.
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();
        binding.inputPassword.setFocusable(true);
        // The keyboard request is posted to the main handler 500 ms later instead of being made
        // during show().
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.showKeyboard(binding.inputPassword);
            }
        }, 500L);
    }
}
