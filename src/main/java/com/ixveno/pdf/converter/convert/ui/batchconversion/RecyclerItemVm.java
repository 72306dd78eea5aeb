/*
 * View model for one file row in a batch-conversion list, and the ConvertCallback that the
 * conversion session reports to. A row starts in the converting state, and onPreStart, onStart and
 * onUpdate then drive its status text and percent. It ends through onComplete or onError in a
 * finished success or error state, which registered ItemListener objects are told about. After
 * success a tap opens or shares targetFile; after a non-fatal error a tap reruns the conversion if
 * the network is available. convertTask holds the task the row is attached to, so release() can
 * detach the callback; release() also drops the listeners and the procedure.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import base.common.core.BuildConfig;
import base.common.core.debug.TimingTracker;
import base.common.core.util.Logger;
import base.common.core.util.PathUtils;

import cn.norvavio.pdf.converter.library.common.convert.ConvertCallback;
import cn.norvavio.pdf.converter.library.common.convert.ConvertTask;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.common.convert.ErrorInfo;
import cn.norvavio.pdf.converter.library.session.ConverterSession;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.convert.ConvertItemUtils;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure.ConvertItem;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecyclerItemVm extends BaseViewModel<BaseFragmentActivity> implements ConvertCallback {

    private static final boolean DEBUG_ENABLED = BuildConfig.DEBUG;

    public interface ItemListener {
        void onRetry(RecyclerItemVm vm);

        void onShare(RecyclerItemVm vm);

        void onItemError(RecyclerItemVm vm);

        void onItemComplete(RecyclerItemVm vm);
    }

    public android.databinding.ObservableField<String> displayName = new ObservableField<>();

    public android.databinding.ObservableField<String> statusText = new ObservableField<>();

    public android.databinding.ObservableBoolean hasError = new ObservableBoolean(false);

    public android.databinding.ObservableBoolean isOpenable = new ObservableBoolean(true);

    /**
     * Starts true and initState sets it true again; only onComplete and onError clear it.
     * ConvertVm reads it to decide whether anything is still converting.
     */
    public android.databinding.ObservableBoolean isConverting = new ObservableBoolean(true);

    public android.databinding.ObservableInt progress = new ObservableInt(0);

    public android.databinding.ObservableField<String> progressText = new ObservableField<>();

    public android.databinding.ObservableBoolean isFinished = new ObservableBoolean(false);

    /**
     * After an error it is set to the inverse of errorInfo.isFatal().
     */
    public android.databinding.ObservableBoolean canRetry = new ObservableBoolean(true);

    public android.databinding.ObservableField<Drawable> statusIcon = new ObservableField<>();

    public android.databinding.ObservableField<Drawable> actionIcon = new ObservableField<>();

    /**
     * Its file info is the key for ConverterSession: cancel and findRunningTask both receive it.
     */
    private ConvertItem procedure = null;

    /**
     * Set in onStart or when attaching to a task that is already running; cleared when a result
     * arrives or in cancelTask.
     */
    private ConvertTask convertTask = null;

    private List<ItemListener> listeners = new ArrayList<>();

    private File sourceFile = null;

    /**
     * Stays null until onComplete. Once it is non-null, onReconvertClicked shares the result
     * instead of retrying, and onItemClicked can open it.
     */
    private File targetFile = null;

    /**
     * Kept after an error: its fatal flag blocks retries, and retryConvert reuses its convert
     * type.
     */
    private ErrorInfo errorInfo = null;

    /**
     * Kept so that a completion or error can close the stop prompt if it is still showing.
     */
    private AlertDialog stopDialog = null;

    /**
     * Each argument is checked with TimingTracker.assertNotNull; sourceFile is assigned before
     * initState because initState reads it.
     */
    public RecyclerItemVm(File file, BaseFragmentActivity activity, ConvertItem procedure) {
        super(activity);
        TimingTracker.assertNotNull(file);
        TimingTracker.assertNotNull(procedure);
        TimingTracker.assertNotNull(activity);
        this.procedure = procedure;
        sourceFile = file;
        initState();
    }

    /**
     * Uses the application context for the system service; no active network counts as
     * unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }

        return false;
    }

    /**
     * Only a dialog that is still showing is dismissed and the reference cleared; a dialog closed
     * by its own buttons keeps the reference until the next showStopDialog replaces it.
     */
    private void dismissStopDialog() {
        if (stopDialog != null && stopDialog.isShowing()) {
            stopDialog.dismiss();
            stopDialog = null;
        }
    }

    /**
     * Only removes this item's callback from the task and does not call cancel on the session;
     * cancelConversion is the path that cancels.
     */
    private void cancelTask() {
        if (convertTask != null) {
            convertTask.removeCallback(this);
            convertTask = null;
        }
    }

    /**
     * Example: after onError, hasError is true and isConverting is false, so a retry is allowed.
     * retryConvert calls initState, which sets isConverting to true, so a second tap before a
     * result is ignored.
     */
    private boolean isRetryable() {
        return hasError.get() && !isConverting.get();
    }

    /**
     * The null check is needed because release() sets listeners to null; notifyShared and
     * notifyComplete rely on the same check.
     */
    private void notifyError() {
        if (null != listeners) {
            for (ItemListener listener : listeners) {
                listener.onItemError(this);
            }
        }
    }

    private void notifyShared() {
        if (null != listeners) {
            for (ItemListener listener : listeners) {
                listener.onShare(this);
            }
        }
    }

    private void notifyComplete() {
        if (null != listeners) {
            for (ItemListener listener : listeners) {
                listener.onItemComplete(this);
            }
        }
    }

    /**
     * Used by both the constructor and retryConvert; it leaves targetFile, errorInfo, statusIcon,
     * actionIcon and canRetry as they were.
     */
    private void initState() {
        displayName.set(PathUtils.getFileName(sourceFile.getPath()));
        hasError.set(false);
        isConverting.set(true);
        progress.set(0);
        progressText.set("0%");
        statusText.set(getApplication().getString(2131690292));
        isFinished.set(false);
    }

    /**
     * The confirm button cancels through ConverterSession and logs the action; the cancel button
     * only closes the dialog.
     */
    private void showStopDialog() {

        OnClickListener confirmStop = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelConversion();
                trackEvent("stopconvert");
            }
        };

        stopDialog = new PDFDialogBuilder(getActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(2131690287)
                .setMessage(2131690289)
                .setPositiveButton(2131690288, confirmStop)
                .setNegativeButton(android.R.string.cancel,new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * A state of MIN_VALUE, which onComplete sets, marks the state as unknown; only then is the
     * state refreshed and the file's existence checked. Example: after a success whose output was
     * since deleted, isOpenable becomes false.
     */
    public void refreshOpenable() {
        if (procedure.getFileInfo().getState().intValue() == Integer.MIN_VALUE) {
            // 文件状态可能存在问题，更新一下
            ConvertItemUtils.refreshState(procedure.getFileInfo());
            isOpenable.set(procedure.getFileInfo().isExist());
        } else {
            // 状态可信，直接赋值
            isOpenable.set(true);
        }
    }

    //region 使用操作事件

    public void onReconvertClicked(View view) {
        // Once a result exists, this button shares it instead of converting again. If the state is
        // unknown and the refreshed file info says the file is missing, the tap does nothing.
        if (null != targetFile) {
            // 存在目标文件
            if (procedure.getFileInfo().getState().intValue() == Integer.MIN_VALUE) {
                // 文件转转状态未明，更新
                ConvertItemUtils.refreshState(procedure.getFileInfo());
                // 文件如果不存在，则不能分享
                if (!procedure.getFileInfo().isExist()) {
                    return;
                }
            }
            // 此时文件可以分享
            shareFile();
            return;
        }

        // A null errorInfo means no error has happened yet, so that tap is ignored just like one
        // after a fatal error.
        if (null == errorInfo || errorInfo.isFatal()) {

            if (DEBUG_ENABLED) {
                Logger.error("RecyclerItemVm",
                        "onReconvertClicked Ignore, reason : fatal error , mErrorInfo = " + errorInfo);
            }
            return;
        }

        if (isRetryable()) {
            if (isNetworkAvailable()) {
                retryConvert(sourceFile, procedure);
                trackEvent("reconvert");
            } else {
                //无网络
                ToastUtil.showShort(getApplication(),2131690356);
            }
        } else {
            if (DEBUG_ENABLED) {
                Logger.error("RecyclerItemVm",
                        "onReconvertClicked Ignore, reason : is not idle state");
            }
        }
    }

    @Override
    public void onComplete(ConvertCallback.ConvertResult result) {
        if (DEBUG_ENABLED) {
            Logger.debug("RecyclerItemVm", "onSuccess ConvertResult " + result);
        }

        // Cleared first so that cancelTask in release() does not touch a task that has already
        // finished.
        convertTask = null;

        targetFile = result.getTargetFile();
        TimingTracker.assertNotNull(targetFile);
        TimingTracker.assertTrue(targetFile.exists());
        // 转换成功状态
        hasError.set(false);
        isConverting.set(false);
        isFinished.set(true);
        statusText.set(getApplication().getString(2131690375));
        statusIcon.set(getApplication().getResources().getDrawable(2131231133));
        actionIcon.set(getApplication().getResources().getDrawable(2131231432));
        // 设置文件的状态，使得直接打开文件可以生效而不需要定上层VO进行
        procedure.getFileInfo().setState(Integer.MIN_VALUE);
        notifyComplete();
        dismissStopDialog();
    }

    @Override
    public void onError(@ErrorCode int errorCode) {
        if (DEBUG_ENABLED) {
            Logger.error("RecyclerItemVm",
                    "onError reason: errorCode = " + ConverterSession.getErrorName(errorCode));
        }

        // Cleared before the error code is checked; in the running-task case it is replaced with
        // that task.
        convertTask = null;

        // 同一个目标文件正在转化中
        if (errorCode == 8) {
            // Attaching to the running task makes this row follow that task's progress and result
            // instead of showing an error; if no task is found, the row falls through to the
            // normal error state.
            ConvertTask task = ConverterSession.getInstance().findRunningTask(procedure.getFileInfo());

            if (DEBUG_ENABLED) {
                Logger.error("RecyclerItemVm", "onError: already running task = " + task);
            }

            if (null != task) {
                task.addCallback(this);
                // 已经开始
                convertTask = task;
                return;
            }
        }

        // 转换异常
        errorInfo = ConverterSession.getErrorInfo(errorCode);
        // errorInfo supplies the message and icon resources, and its fatal flag decides canRetry
        // and whether onReconvertClicked may retry later.
        hasError.set(true);
        isConverting.set(false);
        isFinished.set(true);

        statusText.set(getApplication().getString(errorInfo.getMessageRes()));
        statusIcon.set(getApplication().getResources().getDrawable(errorInfo.getIconRes()));

        canRetry.set(!errorInfo.isFatal());

        notifyError();
        dismissStopDialog();
    }

    @Override
    public void onPreStart() {
        statusText.set(getApplication().getString(2131690368));
    }

    @Override
    public void onStart(ConvertTask task) {
        if (DEBUG_ENABLED) {
            Logger.debug("RecyclerItemVm", "onStart ");
        }

        statusText.set(getApplication().getString(2131690292));
        convertTask = task;
    }

    @Override
    public void onUpdate(ConvertCallback.Progress value) {
        if (null == value) {
            return;
        }

        if (DEBUG_ENABLED) {
            Logger.debug("RecyclerItemVm", "onUpdate " + value);
        }

        // Example: a percent of 45 sets progress to 45 and the text to "45%", and the stage text
        // is looked up through ConvertItemUtils.
        int prg = value.getPercent();
        progress.set(prg);
        progressText.set(prg + "%");
        statusText.set(ConvertItemUtils.getStageText(value.getStage(), getApplication()));
    }

    //endregion

    //region 使用方调用的主动事件
    public void cancelConversion() {
        // Cancels by file info rather than through convertTask, so it works even when this row
        // holds no task reference.
        ConverterSession.getInstance().cancel(procedure.getFileInfo());
    }

    /**
     * Detaches from the task first, then sets listeners and procedure to null; the null checks in
     * the notify loops and retryConvert rely on this order.
     */
    public void release() {
        cancelTask();
        if (null != listeners) {
            listeners.clear();
            listeners = null;
        }
        procedure = null;
    }

    /**
     * An unknown state is refreshed first, and a missing file stops the tap silently; a null
     * targetFile is logged before returning.
     */
    public void onItemClicked() {
        if (procedure.getFileInfo().getState().intValue() == Integer.MIN_VALUE) {
            // 文件转转状态未明，更新
            ConvertItemUtils.refreshState(procedure.getFileInfo());
            // 文件如果不存在，则不能打开
            if (!procedure.getFileInfo().isExist()) {
                return;
            }
        }

        if (null == targetFile) {
            Logger
                    .error("RecyclerItemVm", "onItemClicked: Ignore, reason: mTargetFile is null");
            return;
        }

        openFile();
    }

    public void onStopClicked(View view) {
        showStopDialog();
    }

    //endregion 使用操作事件

    private void retryConvert(File file, ConvertItem item) {
        initState();

        if (null != listeners) {
            for (ItemListener listener : listeners) {
                listener.onRetry(this);
            }
        }

        if (DEBUG_ENABLED) {
            Logger.debug("RecyclerItemVm", "retryConvert " + file.getPath());
        }
        BaseFragmentActivity activity = getActivity();
        if (null != activity) {
            PDFConverterProcedure.converterFile(activity, errorInfo.getConvertType(),new ConvertItem[]{item});
        }
    }

    /**
     * Passes only targetFile, with the file info's method, to the share and open activity.
     */
    private void openFile() {
        File file = targetFile;
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(file.getPath());
        PDFConverterShareOpenActivity.openFiles(getActivity(), fileList,procedure.getFileInfo().getMethod());

        trackEvent("file");
    }

    /**
     * Builds the same single-path list as openFile, but also tells listeners through onShare.
     */
    private void shareFile() {
        File file = targetFile;
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(file.getPath());
        PDFConverterShareOpenActivity.shareFiles(getActivity(), fileList,procedure.getFileInfo().getMethod(),16);
        notifyShared();

        trackEvent("more");
    }

    /**
     * Logs under the same event id as ConvertVm.trackCompletion, with the action as "value".
     */
    private void trackEvent(String action){
        Bundle data = new Bundle();
        data.putString("value", action);
        AnalyticsManager.getInstance().logEvent(5, data);
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public synchronized void addListener(ItemListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ItemListener listener) {
        listeners.remove(listener);
    }

}
