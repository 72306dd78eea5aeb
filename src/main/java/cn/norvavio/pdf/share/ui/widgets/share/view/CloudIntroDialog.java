/*
 * Wraps an AlertDialog that has a title, a message and a cancel button, and a sign-in button only
 * when the user is signed out. The sign-in click handler is attached in show(), once the dialog
 * exists. That handler forwards to whatever listener is set at the time of the tap.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.pdf.share.R;

/**
 * Introduces the app's own cloud. A signed-out user also gets a sign-in button, which calls the
 * login listener.
 */
public class CloudIntroDialog {

    private final AlertDialog dialog;
    private View.OnClickListener loginListener;

    public CloudIntroDialog(Activity activity, boolean notLoggedIn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.public_wps_cloud_title)
                .setMessage(R.string.als_wps_pdf_user_login_login_path_settings_wps_cloud_intru)
                .setNegativeButton(R.string.cloud_wps_cloud_cancel, null);
        if (notLoggedIn) {
            // The listener is null here; the real handler is installed in show().
            builder.setPositiveButton(R.string.public_reminder_convert_login, null);
        }
        dialog = builder.create();
    }

    public void setOnLoginClickListener(View.OnClickListener listener) {
        loginListener = listener;
    }

    public void show() {
        dialog.show();
        // Dialog buttons exist only after show(). Replacing the click listener also means a tap on
        // sign-in does not close the dialog by itself.
        View login = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (login != null) {
            login.setOnClickListener(v -> {
                if (loginListener != null) {
                    loginListener.onClick(v);
                }
            });
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
