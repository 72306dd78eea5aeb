/*
 * Implements the OneDrive SDK callback so that a failed call shows its exception message in an
 * alert with the app's error title and a close button. Success does nothing. No dialog is shown
 * when the exception or the context is null, or when the context is an Activity that is finishing.
 */
package cn.norvavio.pdf.share.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.pdf.share.R;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

/**
 * Shows a failure as an alert with a close button. Subclasses that override failure never show
 * this dialog.
 */
public class ErrorDialogCallback<T> implements ICallback<T> {
    /**
     * Owns the dialog, and the finishing check applies only when this is an Activity.
     */
    private final Context context;

    public ErrorDialogCallback(Context context) {
        this.context = context;
    }

    /**
     * Empty, so callers that need the result must override it, as OneDriveAuth does.
     */
    @Override
    public void success(T result) {
    }

    @Override
    public void failure(ClientException exception) {
        if (null == exception || null == context) {
            return;
        }

        // Skips the dialog so no window is attached to an Activity that is already going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(R.string.public_error_title)
                .setMessage(exception.getMessage())
                .setNegativeButton(R.string.public_close, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
