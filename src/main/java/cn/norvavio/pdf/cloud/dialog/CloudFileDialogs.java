/*
 * Helpers around cloud files. One checks free space against the account quota cached in
 * AccountPrefs. One opens a PDF through the reader route and broadcasts the opened path locally. A
 * pair of dialogs reports the user's choice through FileActionListener: the overwrite dialog's
 * rename button opens the rename dialog, which validates the typed name before calling onRenamed.
 */
package cn.norvavio.pdf.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;

import com.google.android.material.textfield.TextInputLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public class CloudFileDialogs {

    public static boolean hasEnoughSpace(File file) {
        // The remaining space is the cached total minus the cached used size, and the check is
        // strict. For example, total 100, used 60 and a 40-byte file gives 40 > 40, which is
        // false.
        return AccountPrefs.getInstance().getCloudSpaceTotalSize() - AccountPrefs.getInstance().getCloudSpaceUsedSize() > file.length();
    }

    public static void openPdf(Context context, String filePath) {
        // Always opens as a non-temporary file.
        openPdfReader(context, filePath, false);
    }

    public static void openPdfReader(Context context, String filePath, boolean isTempFile) {
        // The reader is reached through the "/reader/PDFReader" route with the path under
        // "FILEPATH". FLAG_ACTIVITY_SINGLE_TOP reuses the reader if it is already on top of the
        // task.
        ARouter.getInstance()
                .build("/reader/PDFReader")
                .withString(
                        "FILEPATH",
                        filePath)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);
        Analytics.reportPage("page_from_key", 22345);
        // Tell local listeners which downloaded cloud file was opened
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent().setAction("local_broadcast_cloud_download_file_key")
                        .putExtra("FILEPATH",
                                filePath));
    }

    /**
     * onRenamed receives the new name typed in the rename dialog, and onOverwrite receives the
     * original name when the user chooses overwrite.
     */
    public interface FileActionListener {
        void onRenamed(String filename);
        void onOverwrite(String origin);
    }

    /**
     * The input is prefilled with the original name and capped at 30 characters. The dialog is not
     * cancelable, so only its buttons close it.
     */
    private void showRenameDialog(final Context context, final String origin, final FileActionListener listener) {

        Resources resources = context.getResources();

        AlertDialogWrapper dialog = AlertDialogWrapper.create(context, resources.getString(R.string.public_rename), "", -1);
        dialog.getBuilder()
                .setInputText(origin, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(30)})
                .setCancelable(false)
                .setInputPositiveButton(resources.getString(android.R.string.ok), new InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(DialogInterface d, int i, TextInputLayout textInputLayout, CharSequence str) {
                    // Empty input shows a toast and returns without dismissing, which leaves the
                    // dialog open for another try.
                    if (TextUtils.isEmpty(str)) {
                        ToastUtil.show(context, context.getResources().getString(R.string.public_input_file));
                        return;
                    }
                    // A name equal to the original apart from case closes the dialog without
                    // calling the listener. For example, "report" against "Report" is treated as
                    // no change.
                    if (str.toString().equalsIgnoreCase(origin)) {
                        d.dismiss();
                        return;
                    }
                    // Names that FileUtil2 flags as containing special characters are rejected
                    // with a toast, and the dialog stays open.
                    if (FileUtil2.hasSpecialCharacters(str.toString())) {
                        ToastUtil.show(context, context.getResources().getString(R.string.public_special_characters_not_allowed));
                        return;
                    }

                    if (listener != null) {
                        listener.onRenamed(str.toString());
                    }
                    d.dismiss();

                }}, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(null)
                .show();
    }

    /**
     * The positive button is labelled rename and the negative button is labelled overwrite.
     */
    public void showOverwriteDialog(final Context context, final String origin, final FileActionListener listener) {

        AlertDialogWrapper dialog = AlertDialogWrapper.create(context, "", context.getResources().getString(R.string.cloud_upload_cloud_cover_file_dialog), 0);

        dialog.getBuilder().setPositiveButton(context.getResources().getString(R.string.public_rename),
                (d, i) -> {
                    // The rename dialog is shown before this dialog is dismissed. It is given the
                    // same origin and listener.
                    showRenameDialog(context, origin, listener);
                    d.dismiss();
                }).setNegativeButton(context.getResources().getString(R.string.cloud_upload_cloud_cover_file),
                (d, i) -> {
                    // With a null listener, choosing overwrite does nothing beyond the click.
                    if (listener != null) {
                        listener.onOverwrite(origin);
                    }
                }).show();

    }
}
