package cn.norvavio.pdf.viewer.manager;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.io.PdfSaver;
import cn.norvavio.pdf.share.crash.CrashHistoryManager;
import cn.norvavio.pdf.viewer.common.helper.RenderScheduler;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide save coordinator. It passes PdfSaver callbacks on to the registered listeners, then
 * runs any pending task and clears the saving flag.
 */
public class SaveController extends ReaderComponent implements PdfSaver.SaveListener {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    private static volatile SaveController instance;

    private volatile boolean saving = false;
    private SaveThread saveThread;
    private Runnable pendingTask;

    private List<PdfSaver.SaveListener> listeners = new ArrayList<>();

    /**
     * Only a true-to-false change triggers RenderScheduler.schedule, so repeated calls add
     * nothing.
     */
    private void resetSaving() {
        if (saving) {
            saving = false;
            RenderScheduler.schedule();
        }
    }

    /**
     * The pending task runs at most once and is dropped afterwards. resetSaving follows even when
     * no task is set.
     */
    private void runPendingTask() {
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        resetSaving();
    }

    // share data is flushed only when the save did not succeed
    private void finishSave(boolean succeeded) {
        if (!succeeded) {
            flushShareData();
        }
        runPendingTask();
    }

    /**
     * Double-checked locking. The volatile field makes the published instance visible to other
     * threads.
     */
    public static SaveController getInstance() {
        if (instance == null) {
            synchronized (SaveController.class) {
                if (instance == null) {
                    instance = new SaveController();
                }
            }
        }
        return instance;
    }

    private void checkThreadIdle() {
        if (saveThread != null) {
            throw null;
        }
    }


    @Override
    public void onSaveSuccess(String str) {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : listeners) {
                listener.onSaveSuccess(str);
            }
        }
        finishSave(true);
    }

    @Override
    public void onSaveCancel() {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : listeners) {
                listener.onSaveCancel();
            }
        }
        finishSave(false);
    }

    @Override
    public void onSaveFail(int i, String str) {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : listeners) {
                listener.onSaveFail(i, str);
            }
            // Unlike the other callbacks, a failure removes every listener, so listeners must
            // register again before a later save.
            listeners.clear();
        }
        finishSave(false);
    }

    @Override
    public void onSaveProgress(float f) {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : listeners) {
                listener.onSaveProgress(f);
            }
        }
    }

    @Override
    public void onSaveStart() {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : listeners) {
                listener.onSaveStart();
            }
        }
    }

    /**
     * Listeners become null and the singleton reference is dropped, so the next getInstance call
     * creates a new controller.
     */
    @Override
    protected void onDetach() {
        checkThreadIdle();
        if (listeners != null)
            listeners.clear();
        listeners = null;
        instance = null;
    }

    public void flushShareData() {
        CrashHistoryManager.getInstance().clearPending();
    }


    public synchronized void unregisterListener(PdfSaver.SaveListener listener) {
        if (listener == null) {
            Logger.warn("SaveController", "unregister Ignore, the listener is null");
            return;
        }
        listeners.remove(listener);
    }

}
