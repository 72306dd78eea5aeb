/*
 * Shows one app-wide password dialog with a text field, OK and Cancel, and reports either the
 * typed text or a cancel through PasswordCallback. The dialog lives in a static field, so
 * dismissDialog can close whichever dialog is up without the caller holding a reference to it.
 */
package cn.norvavio.pdf.converter.library.document.cache.open;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;

import com.google.android.material.textfield.TextInputLayout;

public final class DecryptDialog {

    /**
     * At most one dialog is tracked at a time; the field is null after dismissDialog.
     */
    private static AlertDialog dialog;

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Errors from dismissing, such as when the window is already gone, are logged
                // rather than thrown. The field is cleared in every case.
                dialog.dismiss();
            } catch (Exception exception) {
                Logger.error("DecryptHandler", exception.getLocalizedMessage());
            }
        }
        dialog = null;
    }

    private static void showDialog(Context context, final PasswordCallback passwordCallback,
                                   int title, boolean cancelable) {
        // While a dialog is showing, a new request is dropped, so the second caller's callback is
        // never attached.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        Resources res = context.getResources();
        // The cancelable flag governs back-button cancel, while touches outside the dialog never
        // cancel it. The title is fixed, and the int parameter becomes the message.
        dialog = new CommonDialogBuilder(context)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.pdf_crypt_dialog_title)
                .setMessage(title)
                .setInput(null, null, true, true)
                .setInputPositiveButton(res.getString(android.R.string.ok),
                        new InputConfirmListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog,
                                                         int which,
                                                         TextInputLayout inputLayout,
                                                         CharSequence inputStr) {
                                // OK hands the typed text to the callback as a String; with a null
                                // callback OK does nothing here.
                                if (passwordCallback != null) {
                                    passwordCallback.onPasswordInput(inputStr.toString());
                                }
                            }
                        }, -1)
                .setNegativeButton(res.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both the Cancel button and the dialog's own cancel lead to
                                // onCancel.
                                if (passwordCallback != null) {
                                    passwordCallback.onCancel();
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (passwordCallback != null) {
                            passwordCallback.onCancel();
                        }
                    }
                }).show();
    }

    /**
     * show dialog to input password
     */
    public static void showPasswordDialog(Context context, PasswordCallback passwordCallback,
                                          boolean isOpen, boolean cancelable) {
        // isOpen selects the message for opening a file; otherwise the editing message is used.
        showDialog(context, passwordCallback,
                isOpen ? R.string.pdf_crypt_dialog_open : R.string.pdf_crypt_dialog_edit,
                cancelable);
    }

    /**
     * Called from the dialog's listeners, which Android runs on the UI thread.
     */
    public interface PasswordCallback {
        void onPasswordInput(String password);

        void onCancel();
    }
}
