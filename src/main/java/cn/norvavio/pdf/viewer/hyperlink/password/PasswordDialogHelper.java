/*
 * Keeps at most one password dialog alive through two static fields. open picks the prompt text by
 * whether an open password or an edit password is needed, then shows the dialog. dismiss closes
 * the dialog and clears both fields.
 */
package cn.norvavio.pdf.viewer.hyperlink.password;

import android.content.Context;
import android.content.res.Resources;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.viewer.R;

/**
 * 解密对话框辅助处理类
 */
public final class PasswordDialogHelper {

    /**
     * 文档打开接口
     */
    public interface PasswordCallback {
        void onPasswordEntered(String password);

        void onCancel();
    }

    /** 当前对话框的回调 */
    private static PasswordCallback pendingCallback;

    /** 解密对话框 */
    private static PasswordDialog dialog;

    /**
     * 隐藏对话框
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Failures while dismissing are logged and swallowed, so the static fields below
                // are still cleared.
                dialog.dismiss();
            } catch (Exception e) {
                Logger.warn("DecryptHandler", e.getLocalizedMessage());
            }
        }

        pendingCallback = null;
        dialog = null;
    }

    // 显示UI
    private static void showDialog(final Context context, PasswordCallback cb, int resId, boolean isOpen) {
        // While a dialog is showing, a new request is dropped entirely, including its callback.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        pendingCallback = cb;
        Resources res = context.getResources();
        dialog = new PasswordDialog(context, pendingCallback);
        // show() comes before setMessage, which writes into the dialog's bound views.
        dialog.show();
        dialog.setMessage(res.getString(resId));
    }

    /**
     * @param ctx         父容器
     * @param callback    文档打开接口
     * @param isOpen      是否为打开密码
     * @param isCryptFile 当前加密文档
     */
    public static void open(final Context ctx, PasswordCallback callback, boolean isOpen, boolean isCryptFile) {
        showDialog(ctx, callback, isOpen ? R.string.pdf_crypt_dialog_open : R.string.pdf_crypt_dialog_edit, isCryptFile);
    }
}
