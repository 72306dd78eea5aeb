/*
 * Runs one file open together with its UI. startOpenTask submits a DocumentOpenTask to
 * BackgroundExecutor, and the task's OpenHandler calls the OpenListener methods here on the main
 * thread. Those methods show or hide a loading dialog, error dialogs, toasts or the password
 * dialog, then forward the outcome to each registered OpenCallback. The Activity is held weakly,
 * and UI steps are skipped once it is gone. On success the document also goes to the viewer
 * package's DocumentManager, a different class from the cache one.
 */
package cn.norvavio.pdf.converter.library.document.cache.open;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFRuntime;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.ui.widgets.loading.LoadingDialog;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

public class PDFOpenFile implements OpenListener {
    private static final boolean debugEnabled = BaseConfig.debugEnabled;
    /**
     * Set on success, or taken from the task when the password dialog is cancelled, so that
     * closeAndReset can dispose it.
     */
    private PDFDocument document = null;
    /**
     * A concurrent queue, because a callback may remove itself or clear the queue while
     * notifyOpenFail or notifyOpenSuccess walks it. Its iterators do not throw on such changes.
     */
    private Queue<OpenCallback> callbacks = new ConcurrentLinkedQueue<>();
    private Reference<Activity> activityRef = null;
    private String filePath;
    private DocumentOpenTask openTask;
    private Future future = null;
    private LoadingDialog loadingDialog = null;
    /**
     * false suppresses the loading dialog and the wrong-password toast; error dialogs still show.
     */
    private boolean showToast = true;
    private boolean needsPassword = true;
    private String password;

    public PDFOpenFile(Activity activity, String filePath,
                       boolean showToast, boolean needsPassword) {
        this.activityRef = new WeakReference<>(activity);
        this.filePath = filePath;
        // The handler keeps only a weak reference back to this object.
        this.handler = new OpenHandler(this);

        this.showToast = showToast;
        this.needsPassword = needsPassword;
    }

    private boolean checkActivityRef() {
        if (activityRef.get() != null) {
            return true;
        } else {
            if (debugEnabled) {
                Logger.info("PDFOpenFile", "checkActivityRefValid , mActivityRef is null");
            }
            return false;
        }
    }

    private void closeAndReset() {
        if (document != null) {
            document.disposeAndClose();
        }

        clearCallbacks();
    }

    private void notifyOpenFail(@ErrorCode int code) {
        for (OpenCallback callback : callbacks) {
            callback.onOpenFail(code);
        }
    }

    private void notifyOpenSuccess(PDFDocument doc) {
        for (OpenCallback callback : callbacks) {
            callback.onOpenSuccess(doc);
        }
    }

    private void showErrorDialog(@StringRes int message, @ErrorCode final int errorCode) {
        if (!checkActivityRef()) {
            return;
        }

        // Tapping OK notifies the failure again, then disposes any held document and clears the
        // callbacks.
        AlertDialogWrapper.create(activityRef.get(),
                activityRef.get().getString(R.string.pdf_prompt_error_title)
                , activityRef.get().getString(message), -1)
                .getBuilder()
                .setCancelable(false).setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyOpenFail(errorCode);
                        closeAndReset();
                    }
                }).show();
        // Callbacks hear the failure right away, before the user dismisses the dialog.
        notifyOpenFail(errorCode);
    }

    private void showLoading() {
        if (!showToast) {
            return;
        }

        if (!checkActivityRef()) {
            return;
        }
        if (loadingDialog == null) {
            // Created once and reused for later shows.
            loadingDialog = LoadingDialog.create(activityRef.get());
        }

        loadingDialog.show();
    }

    @Override
    public void onUnknownError() {
        Analytics.trackEventWithResource("docInfo",
                "openError", R.string.als_open_error_error);
        showErrorDialog(R.string.pdf_prompt_unknown_error, ErrorCode.FILE_UNKNOWN_ERROR);
    }

    @Override
    public void onFormatError() {
        Analytics.trackEventWithResource("docInfo",
                "openError", R.string.als_open_error_suffix);
        showErrorDialog(R.string.pdf_prompt_format_error, ErrorCode.FILE_PDF_SUFFIX_ERROR);
    }

    @Override
    public void onPasswordError() {
        if (!checkActivityRef()) {
            return;
        }
        if (showToast) {
            ToastUtil.showToast(activityRef.get(), R.string.pdf_prompt_password_error);
        }
        // A wrong password counts as a failure for the callbacks; nothing here prompts again.
        notifyOpenFail(ErrorCode.FILE_PDF_PASSWORD_ERROR);
    }

    @Override
    public void onDamaged() {
        Analytics.trackEventWithParam("docInfo",
                "openError", "fileDamage");
        showErrorDialog(R.string.pdf_prompt_damage_error, ErrorCode.FILE_PDF_DAMAGED_ERROR);
    }

    @Override
    public void onCancelled() {
        // Reached when the file is protected, the task was told not to ask, and no password was
        // given.
        notifyOpenFail(ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR);
    }

    @Override
    public void onCertificateRequired() {
        Analytics.trackEventWithResource("docInfo",
                "openError", R.string.als_open_error_need_certificate);
        showErrorDialog(R.string.pdf_prompt_certificate_error, ErrorCode.FILE_PDF_CERTIFICATE_ERROR);
    }

    @Override
    public void onHideLoading() {
        // Hides even when showToast is false; nothing happens if the dialog was never created.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onAskPassword() {
        if (!checkActivityRef()) {
            return;
        }
        DecryptDialog.showPasswordDialog(activityRef.get(), new DecryptDialog.PasswordCallback() {
            @Override
            public void onPasswordInput(String password) {
                setPassword(password);
                // Authenticates the document the task already opened, using the typed password.
                openTask.retryWithPassword(password);
            }

            @Override
            public void onCancel() {
                DecryptDialog.dismissDialog();
                // The task opened the document before asking, so it is closed here too. It is
                // taken first, because the failure makes the owner drop the task.
                document = openTask.getDocument();
                notifyOpenFail(ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR);
                closeAndReset();
            }
        }, true, true);
    }

    @Override
    public void onSecurityError() {
        Analytics.trackEventWithResource("docInfo",
                "openError", R.string.als_open_error_security_handler);
        showErrorDialog(R.string.pdf_prompt_unsupported_security_error, ErrorCode.FILE_PDF_UNSUPPORTED_SECURITY_ERROR);
    }

    @Override
    public void onOpenSuccess(PDFDocument document, String password) {
        if (debugEnabled) {
            Logger.debug("PDFOpenFile", "onOpenSuccess ");
        }

        // The task has finished, so it is dropped together with its future.
        cancelOpenTask();

        // A non-null password means a protected file was unlocked, so any password dialog is
        // closed.
        if (password != null) {
            DecryptDialog.dismissDialog();
        }
        if (!PDFRuntime.getInstance().isInitialized()) {
            PDFRuntime.getInstance().initialize();   // init the pdf runtime if needed
        }
        this.document = document;
        // The document reaches the viewer's DocumentManager before any callback runs.
        DocumentManager.getInstance().setDocument(document);
        DocumentManager.getInstance().updatePath(password, true);
        notifyOpenSuccess(document);
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    public void clearCallbacks() {
        // Also drops the task. Later handler messages still reach the listener methods, but they
        // find no callbacks.
        cancelOpenTask();
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    public void startOpenTask(String password) {
        // If the file is missing, nothing starts and no callback is ever called.
        if (filePath != null && new File(filePath).exists()) {
            this.password = password;
            openTask = new DocumentOpenTask(
                    filePath, this.password, needsPassword, handler
            );
            // The task runs on a background thread and reports back only through the handler.
            future = BackgroundExecutor.submit(openTask);
        }
    }

    public void addCallback(OpenCallback callback) {
        callbacks.add(callback);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void cancelOpenTask() {
        if (openTask != null) {
            openTask = null;
        }

        // cancel(false) does not interrupt an open that is already running; it only stops one that
        // has not started.
        if (future != null && !future.isDone()) {
            if (!future.isCancelled()) {
                future.cancel(false);
                future = null;
            }
        }
    }

    public void removeCallback(PDFOpenFile.OpenCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Assigned in the constructor, so it exists before startOpenTask can need it.
     */
    private final OpenHandler handler;

    /**
     * Receives the final outcome of an open; onOpenFail carries an ErrorCode value.
     */
    public interface OpenCallback {
        void onOpenFail(@ErrorCode int error);

        void onOpenSuccess(PDFDocument document);
    }
}
