/*
 * Backs one row of a batch PDF conversion list with data-binding observables. It registers as the
 * ConvertListener of a conversion task and turns the pre-start, start, progress, completion and
 * error callbacks into status text, progress, colours, icons and a view state. Click handlers use
 * the current result or error to open or share the output, retry the conversion, or ask before
 * cancelling it. Completion, failure, share and retry events go to registered
 * ConvertItemListeners. release() detaches the converter and drops the listeners and the task.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener.ConvertProgress;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener.ConvertResult;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.common.convert.ErrorHint;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ShareUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure.ConvertParam;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatchItemViewModel extends ActivityViewModel<BaseFragmentActivity> implements ConvertListener {

    /**
     * Mirrors BaseConfig.DEBUG and gates only the Logger calls in this class.
     */
    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * maskColor is the progress colour while converting and after success; accentColor replaces it
     * only after an error.
     */
    private final int maskColor = Color.parseColor("#66000000");
    private final int accentColor = Color.parseColor("#fff78600");

    public ObservableField<String> fileName = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> detailText = new ObservableField<>();
    public ObservableField<Integer> progressColor = new ObservableField<>(maskColor);
    public ObservableBoolean failed = new ObservableBoolean(false);
    public ObservableBoolean fileExists = new ObservableBoolean(true);
    public ObservableBoolean busy = new ObservableBoolean(true);

    public ObservableInt progress = new ObservableInt(0);
    public ObservableField<String> percentText = new ObservableField<>();
    public ObservableBoolean finished = new ObservableBoolean(false);     // 是否处于完成状态（包含成功和失败）

    /**
     * Starts true; onError sets it to the opposite of the error's fatal flag.
     */
    public ObservableBoolean retryable = new ObservableBoolean(true);
    // 0 = complete, 1 = error, 2 = in progress
    public ObservableInt viewState = new ObservableInt(2);
    public ObservableField<Drawable> statusIcon = new ObservableField<>();
    public ObservableField<Drawable> actionIcon = new ObservableField<>();

    /**
     * Holds the conversion item whose method, state and target paths are read and written here.
     * release() sets it to null, so click handlers and getConvertMethod must run before release.
     */
    private ConvertParam task = null;
    /**
     * Set in onStart, or in onError when it attaches to an already-running task. Cleared on
     * completion or error so detachConverter has nothing to remove afterward.
     */
    private Converter runningTask = null;
    /**
     * release() sets this to null, and the notify helpers skip notification when it is null.
     */
    private List<ConvertItemListener> listeners = new ArrayList<>();
    private File sourceFile = null;
    private File targetFile = null;
    /**
     * Set only by onError. retryConvert reads its password-error flag, so a retry needs a prior
     * onError.
     */
    private ErrorHint errorInfo = null;
    private androidx.appcompat.app.AlertDialog cancelDialog = null;

    /**
     * Asserts that all arguments are non-null, then shows the row as converting at 0% through
     * resetStatus.
     */
    public BatchItemViewModel(final File file, final BaseFragmentActivity activity, ConvertParam task) {
        super(activity);
        LogUtil.assertNotNull(file);
        LogUtil.assertNotNull(task);
        LogUtil.assertNotNull(activity);

        this.task = task;
        this.sourceFile = file;

        resetStatus();
    }

    private boolean isNetworkAvailable() {
        // A null active network, as with no connection, yields false rather than an exception.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * The field is cleared only when the dialog is still showing, so a dismissed dialog stays
     * referenced until the next show replaces it.
     */
    private void dismissDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    private void detachConverter() {
        if (runningTask != null) {
            runningTask.removeListener(this);
            runningTask = null;
        }
    }

    /**
     * Reads the referrer extra from the hosting activity's intent for analytics. Returns an empty
     * string without an activity, and null if the extra is absent.
     */
    private String getReferrer() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getStringExtra("pdf_refer");
        }
        return "";
    }

    private String getReferrerDetail() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getStringExtra("pdf_refer_detail");
        }
        return "";
    }

    /**
     * True only after a failure that is no longer busy. onError sets failed and clears busy, while
     * resetStatus and onUpdate set busy again, so a retry in flight is not idle.
     */
    private boolean isIdle() {
        return this.failed.get() && !this.busy.get();
    }

    private void notifyFailed() {
        if (listeners != null) {
            for (ConvertItemListener listener : listeners) {
                listener.onFailed(this);
            }
        }
    }

    private void notifyShared() {
        if (listeners != null) {
            for (ConvertItemListener listener : listeners) {
                listener.onShared(this);
            }
        }
    }

    private void notifyCompleted() {
        if (listeners != null) {
            for (ConvertItemListener listener : listeners) {
                listener.onCompleted(this);
            }
        }
    }

    /**
     * Wraps the value under the key "value" and sends it with event code 5, e.g. "reconvert" after
     * a retry.
     */
    private void reportEvent(final String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        ConvertReporter.getInstance().reportHomeConvert(5, bundle);
    }

    /**
     * Resets only the fields for a fresh conversion; viewState, icons and detail text are left for
     * the next converter callback to set.
     */
    private void resetStatus() {
        fileName.set(FileUtil2.getFileName(sourceFile.getPath()));
        failed.set(false);
        busy.set(true);
        progress.set(0);
        percentText.set("0%");
        statusText.set(getApplication().getString(R.string.public_converting));
        finished.set(false);
    }

    /**
     * Resetting first makes isIdle false at once, so a second tap on reconvert is ignored while
     * this retry starts. Listeners hear onRetry before the conversion is relaunched, and the file
     * argument is used only for logging.
     */
    private void retryConvert(final File file, final ConvertParam task) {
        resetStatus();

        if (listeners != null) {
            for (ConvertItemListener listener : listeners) {
                listener.onRetry(this);
            }
        }

        if (debugEnabled) {
            Logger.info("RecyclerItemVm", "retryConvert " + file.getPath());
        }

        BaseFragmentActivity activity = getActivity();
        if (activity != null) {
            // Relaunches this single task, passing whether the previous failure was a password
            // error.
            PDFConverterProcedure.converterFile(activity, errorInfo.isPasswordError(), new ConvertParam[]{task});
        }
    }

    private void showCancelDialog() {
        // Shows a confirmation whose positive button cancels the task and whose negative button
        // only logs. The popup's show event is logged after the dialog is built.
        cancelDialog = new CommonDialogBuilder(getActivity())
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle(R.string.public_task_cancel_on_complete)
                .setMessage(R.string.public_task_cancel_on_hint)
                .setPositiveButton(R.string.public_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        cancelTask();
                        ConvertEvents.logConvertEvent("terminate_btn", "show", "", "convert_list_page", getReferrer(), getReferrerDetail());
                        reportEvent("stopconvert");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ConvertEvents.logConvertEvent("cancel_btn", "show", "", "convert_list_page", getReferrer(), getReferrerDetail());
                    }
                })
                .show();
        ConvertEvents.logConvertEvent("task_cancel_popup", "show", "", "convert_list_page", getReferrer(), getReferrerDetail());
    }

    /**
     * Opens the viewer with a one-element path list built from sourceFile and the item's
     * conversion method.
     */
    private void openFile() {
        File file = this.sourceFile;
        ArrayList<String> files = new ArrayList<>();
        files.add(file.getPath());
        PDFConverterShareOpenActivity.openConvertedResult(getActivity(), files, task.getItem().getMethod(), "converting_click");
        reportEvent("file");
    }

    private void shareFile() {
        File file = this.sourceFile;
        ArrayList<String> files = new ArrayList<>();
        files.add(file.getPath());
        // Starts the share/open screen for a result with request code 16, then notifies listeners
        // and reports the event.
        PDFConverterShareOpenActivity.startForResult(getActivity(), files, task.getItem().getMethod(), 16);
        notifyShared();
        reportEvent("more");
    }

    /**
     * Delegates cancellation of this item to the shared ConvertManager.
     */
    public void cancelTask() {
        ConvertManager.getInstance().cancel(task.getItem());
    }

    public void release() {
        // Detaching first stops converter callbacks from running against the cleared listeners and
        // task.
        detachConverter();

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        this.task = null;
    }

    public String getConvertMethod() {
        return task.getItem().getMethod();
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public void onCancelClicked(final View view) {
        showCancelDialog();
    }

    public void onStopClicked(View view) {
        showCancelDialog();
    }

    /**
     * An item state of Integer.MIN_VALUE marks a finished conversion, as set in onComplete. Its
     * output file's existence is refreshed, and the click is silently dropped if the file is gone.
     */
    public void onItemClicked(View view) {
        if (task.getItem().getState() == Integer.MIN_VALUE) {
            ConvertItemStatus.updateExistState(task.getItem());
            if (!task.getItem().isExist()) {
                return;
            }
        }

        if (targetFile != null) {
            openFile();
        } else {
            Logger.warn("RecyclerItemVm", "onItemClicked: Ignore, reason: mTargetFile is null");
        }
    }

    public void onActionClicked(View view) {
        onReconvertClicked(view);
    }

    /**
     * Picks a branch from the current outcome. A result file leads to sharing, a non-fatal error
     * to a guarded retry, and a fatal error or no outcome yet to a debug log only.
     */
    public void onReconvertClicked(final View view) {
        if (targetFile != null) {
            // convert success.
            if (task.getItem().getState() == Integer.MIN_VALUE) {
                ConvertItemStatus.updateExistState(task.getItem());
                if (!task.getItem().isExist()) {
                    return;
                }
            }
            shareFile();
        } else if (errorInfo != null && !errorInfo.isFatal()) {
            // convert failed.
            if (!isIdle()) {
                if (debugEnabled) {
                    Logger.warn("RecyclerItemVm", "onReconvertClicked Ignore, reason : is not idle state");
                }
                return;
            }

            if (!isNetworkAvailable()) {
                ToastUtil.show(getApplication(), R.string.public_select_file_no_network_hint);
                return;
            }

            retryConvert(sourceFile, task);
            reportEvent("reconvert");
        } else {
            if (debugEnabled) {
                Logger.warn("RecyclerItemVm", "onReconvertClicked Ignore, reason : fatal error , mErrorInfo = " + errorInfo);
            }
        }
    }

    /**
     * Unlike onReconvertClicked, this skips the idle, network and fatal-error checks and retries
     * at once.
     */
    public void onRetryClicked(View view) {
        retryConvert(sourceFile, task);
        ConvertEvents.logConvertEvent("retry_btn", "show", "", "convert_list_page", getReferrer(), getReferrerDetail());
    }

    public void addListener(ConvertItemListener listener) {
        // Mutations lock on this instance, but the notify loops iterate without that lock.
        synchronized (BatchItemViewModel.this) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConvertItemListener listener) {
        synchronized (BatchItemViewModel.this) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onComplete(ConvertResult result) {
        if (debugEnabled) {
            Logger.info("RecyclerItemVm", "onSuccess ConvertResult " + result);
        }

        // Nulled without removing this listener from the finished converter.
        runningTask = null;

        targetFile = result.getTargetFile();
        LogUtil.assertNotNull(targetFile);
        LogUtil.assertTrue(targetFile.exists());

        failed.set(false);
        busy.set(false);
        finished.set(true);

        statusText.set(getApplication().getString(R.string.public_convert_ok));
        statusIcon.set(getApplication().getResources().getDrawable(R.drawable.ic_success));
        actionIcon.set(getApplication().getResources().getDrawable(R.drawable.public_button_more));

        task.getItem().setTargetFilePaths(targetFile.getPath());
        // Storing the output path and the MIN_VALUE state marks the item as completed for the
        // existence checks in the click handlers and refreshOpenable.
        task.getItem().setState(Integer.MIN_VALUE);

        // Detail text combines the output file's modification time and size.
        detailText.set(ShareUtils.formatDateTime(new Date(targetFile.lastModified()), targetFile.length()));
        fileName.set(FileUtil2.getFileName(targetFile.getPath()));

        viewState.set(0);
        progressColor.set(maskColor);

        notifyCompleted();

        dismissDialog();
    }

    @Override
    public void onError(@ErrorCode int errorCode) {
        if (debugEnabled) {
            Logger.warn("RecyclerItemVm", "onError reason: errorCode = " + ConvertManager.describeError(errorCode));
        }

        runningTask = null;

        // the same task is already running: follow it instead of failing
        if (errorCode == 8) {
            // If ConvertManager has no running converter for the item, it falls through to be
            // handled as an ordinary failure.
            Converter taskResult = ConvertManager.getInstance().getTaskResult(task.getItem());
            if (debugEnabled) {
                Logger.warn("RecyclerItemVm", "onError: already running task = " + taskResult);
            }
            if (taskResult != null) {
                taskResult.addListener(this);
                runningTask = taskResult;
                return;
            }
        }

        errorInfo = ConvertManager.getErrorInfo(errorCode);
        failed.set(true);
        busy.set(false);
        finished.set(true);

        statusText.set(getApplication().getString(errorInfo.getStringRes()));
        statusIcon.set(getApplication().getResources().getDrawable(errorInfo.getDrawableRes()));
        retryable.set(!errorInfo.isFatal());

        // Codes 155 and 7 show the page-limit message; every other code shows the generic failure
        // text.
        if (errorCode == 155 || errorCode == 7) {
            detailText.set(getApplication().getResources().getString(R.string.public_convert_max_page_error));
        } else {
            detailText.set(getApplication().getResources().getString(R.string.public_convert_failed));
        }

        viewState.set(1);
        progressColor.set(accentColor);

        notifyFailed();
        dismissDialog();
    }

    @Override
    public void onPreStart() {
        statusText.set(getApplication().getString(R.string.public_convert_pre_start));
        if (sourceFile != null) {
            detailText.set(getApplication().getResources().getString(R.string.public_convert_hint));
        }
        progressColor.set(maskColor);
        viewState.set(2);
    }

    @Override
    public void onStart(Converter converter) {
        if (debugEnabled) {
            Logger.info("RecyclerItemVm", "onStart ");
        }
        statusText.set(getApplication().getString(R.string.public_converting));
        // Keeping the converter lets detachConverter remove this listener during release.
        runningTask = converter;
        if (sourceFile != null) {
            detailText.set(getApplication().getResources().getString(R.string.public_convert_hint));
        }
        progressColor.set(maskColor);
        viewState.set(2);
    }

    @Override
    public void onUpdate(ConvertProgress progressInfo) {
        if (progressInfo == null) {
            return;
        }
        if (debugEnabled) {
            Logger.info("RecyclerItemVm", "onUpdate " + progressInfo);
        }

        int progress = progressInfo.getProgress();
        this.progress.set(progress);
        this.percentText.set("" + progress + "%");

        statusText.set(ConvertItemStatus.getErrorMessage(progressInfo.getPhase(), getApplication(), progressInfo.getProgress()));

        busy.set(true);

        if (sourceFile != null) {
            // -1 means no hint for the phase. The three listed phase values map to specific hint
            // strings, and any other phase clears the detail text.
            int res = -1;
            int phase = progressInfo.getPhase();
            if (phase == -2147483643) {
                res = R.string.public_convert_text_ocr_ing_hint;
            } else if (phase == -2147483642) {
                res = R.string.public_convert_graphic_ocr_ing_hint;
            } else if (phase == -2147483641) {
                res = R.string.public_convert_ing_hint;
            }

            if (res > 0) {
                detailText.set(getApplication().getResources().getString(res));
            } else {
                detailText.set("");
            }
        }

        progressColor.set(maskColor);
        viewState.set(2);
    }

    /**
     * Items not in the completed state count as openable. Completed ones refresh their existence
     * flag and mirror it into fileExists.
     */
    public void refreshOpenable() {
        if (task.getItem().getState() != Integer.MIN_VALUE) {
            this.fileExists.set(true);
        } else {
            ConvertItemStatus.updateExistState(task.getItem());
            this.fileExists.set(task.getItem().isExist());
        }
    }

    /**
     * Sets a result without an onComplete call; a non-null value makes item clicks open and the
     * action button share.
     */
    public void setTargetFile(File file) {
        this.targetFile = file;
    }

    /**
     * Receives row-level events, each with the view model that raised it, so a container can
     * update its own state.
     */
    public interface ConvertItemListener {
        void onCompleted(BatchItemViewModel vm);
        void onShared(BatchItemViewModel vm);
        void onFailed(BatchItemViewModel vm);
        void onRetry(BatchItemViewModel vm);
    }

}
