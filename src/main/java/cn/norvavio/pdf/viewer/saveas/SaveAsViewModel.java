/*
 * Holds the observable state of a save-as screen and receives the begin, progress and result
 * callbacks of the SaveAsTask it creates. Three mode flags track the screen, and the click
 * handlers keep exactly one of them true. Task callbacks go to progressValue and pendingFileName;
 * interruption and error values are set from UI-thread runnables. On any failure, errorHandler
 * clears the shared saving flag and sends false to interruptState. A cancelled name edit sends an
 * analytics event only when tracking is on.
 */
package cn.norvavio.pdf.viewer.saveas;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.k;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.o;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.thread.MainThread2;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.helper.RenderScheduler;
import cn.norvavio.pdf.viewer.manager.SaveController;
import cn.norvavio.pdf.viewer.saveas.task.SaveAsTask;
import cn.norvavio.pdf.viewer.saveas.task.SaveAsTaskListener;

import f.a.q.e_2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveAsViewModel extends AndroidViewModel implements SaveAsTaskListener {

    private final static String logTag = "a";
    public ObservableBoolean isVisible;
    public ObservableBoolean isSaveMode;
    public ObservableBoolean isEditMode;
    public ObservableBoolean isCancelMode;
    public k<String> fileName;
    public ObservableBoolean isProgressVisible;
    public ObservableBoolean canSave;
    public ObservableBoolean isCloudFile;
    /**
     * Receives the saved path one second after a successful save.
     */
    private o<String> pendingFileName;
    /**
     * Receives 0 when saving begins, task progress from 0 to 98 in between, -1 on interruption and
     * null on error.
     */
    private o<Integer> progressValue;
    private o<Boolean> interruptState;
    private o<Boolean> completionState;
    private e_2<Throwable> errorHandler;
    private AtomicBoolean savingFlag;
    private f.a.o.a_2 disposables;
    private List<Future> futures;

    /**
     * The task error code that triggers the out-of-space toast; other codes only clear the
     * progress.
     */
    private final int NO_SPACE_ERROR_CODE = 5;

    private SaveAsTask saveTask = new SaveAsTask(this);
    /**
     * Gates the cancel analytics event and starts false.
     */
    private boolean shouldTrackCancel=false;
    /**
     * 数据来源标记
     */
    private String referSource;

    public SaveAsViewModel(@NonNull Application application) {
        super(application);
        initFields();
        isVisible = new ObservableBoolean(true);
        isCloudFile = new ObservableBoolean(FileOpenHelper.needsStoragePermission());
    }

    private void initFields() {
        isSaveMode = new ObservableBoolean(false);
        isEditMode = new ObservableBoolean(false);
        isCancelMode = new ObservableBoolean(false);
        isProgressVisible = new ObservableBoolean(false);
        canSave = new ObservableBoolean(true);
        fileName = new k<>();

        pendingFileName = new o<>();
        progressValue = new o<>();
        interruptState = new o<>();
        completionState = new o<>();

        // Handles every failure the same way: a timeout also shows a toast, then the saving flag
        // is cleared, false goes to interruptState and rendering is rescheduled.
        errorHandler = new e_2<Throwable>() {
            @Override
            public void a(Throwable throwable) {
                if (throwable instanceof TimeoutException) {
                    ToastUtil.show(getApplication(), R.string.pdf_save_as_timeout);
                }
                setSaving(false);
                interruptState.o(false);
                throwable.printStackTrace();
                RenderScheduler.schedule();
            }
        };

        savingFlag = new AtomicBoolean(false);
        disposables = new f.a.o.a_2();
        futures = new LinkedList<>();
    }

    boolean isNameChecked = false;
    boolean isFinishing = false;

    private void notifySuccessDelayed(final String path) {
        // The path is handed over 1000 ms later on the main handler, so the success signal lags
        // the save by one second.
        MainThread2.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingFileName.l(path);
            }
        }, 1000);
    }

    /**
     * @param item 点击位置
     */
    private void trackSaveClick(String item) {
        // Sends the new_save event with the refer source, a click action and the item name.
        Bundle bundle = new Bundle();
        bundle.putString("refer", referSource);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.sendEvent("new_save", bundle);
    }

    @Override
    public void onSuccess(String path) {
        notifySuccessDelayed(path);
    }

    @Override
    public void onSaveAsNew(String path) {
        throw null;
    }

    @Override
    public void onProgress(int progress) {
        progressValue.l(progress);
    }

    @Override
    public void onInterrupted() {
        // The value is set from a UI-thread runnable, and -1 tells observers that the save was
        // interrupted.
        MainHandler.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressValue.o(-1);
            }
        });
        Logger.debug(logTag, "onInterrupt =========== postValue(-1)");
    }

    @Override
    public void onError(int errCode) {
        if (errCode == NO_SPACE_ERROR_CODE) {
            ToastUtil.showToast(getApplication(), R.string.public_pdf_no_space_error);
        }
        MainHandler.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null, unlike the -1 of an interruption, marks a failed save.
                progressValue.l(null);
            }
        });
    }

    @Override
    public void onBegin() {
        Logger.debug(logTag, "onCloudFileSuccess: ========== onBegin register");
        // Progress restarts at 0 for every save.
        progressValue.l(0);
    }

    public void cancelSave() {
        if (shouldTrackCancel) {
            trackSaveClick("save_page_docname_cancel_btn");
        }
        // fileName is cleared whether or not the event is sent.
        fileName.set("");
    }

    /**
     * Each click handler turns on exactly one of the three mode flags: an edit click turns on edit
     * mode, a save click turns on cancel mode, and a cancel click returns to save mode.
     */
    public void onEditClick(View view) {
        isSaveMode.set(false);
        isEditMode.set(true);
        isCancelMode.set(false);
    }

    public void onSaveClick(View view) {
        isSaveMode.set(false);
        isEditMode.set(false);
        isCancelMode.set(true);
    }

    public void onCancelClick(View view) {
        isSaveMode.set(true);
        isEditMode.set(false);
        isCancelMode.set(false);
    }

    public void setSaving(boolean saving) {
        // The AtomicBoolean gives reads and writes from any thread the latest value; errorHandler
        // resets it to false.
        savingFlag.set(saving);
    }

    @Override
    protected void onCleared() {
        saveTask = null;
        RenderScheduler.schedule();
        SaveController.getInstance().unregisterListener(saveTask);

        Logger.debug(logTag, "SaveAsViewModel onCleared:  ======================== ");
    }
}
