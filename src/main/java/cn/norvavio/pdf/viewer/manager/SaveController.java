/*
 * Runs document saves one at a time and passes each save event on to registered listeners. saveAs
 * raises the saving flag and hands the document and path to a SaveThread, started on first use,
 * which posts start, progress and the outcome back to this controller through MainHandler.
 * Success, cancel or failure then runs the pending task, clears the flag and calls
 * RenderScheduler.schedule. Cancel and failure also call CrashHistoryManager.clearPending.
 * onDetach stops the thread and drops the listeners and the singleton, so the next getInstance
 * builds a fresh controller.
 */
package cn.norvavio.pdf.viewer.manager;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.io.PdfSaver;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.crash.CrashHistoryManager;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.common.helper.RenderScheduler;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

import java.util.ArrayList;
import java.util.List;

public class SaveController extends ReaderComponent implements PdfSaver.SaveListener {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    private static volatile SaveController instance;

    /**
     * Set by saveAs and cleared only in resetSaving, so onSaveStart and onSaveProgress leave it
     * set.
     */
    private volatile boolean saving = false;
    /**
     * Created by the first saveAs and set back to null by checkThreadIdle, so a later saveAs
     * starts a new thread.
     */
    private SaveThread saveThread;
    /**
     * Runs once at the end of a save and is then cleared.
     */
    private Runnable pendingTask;
    private PDFDocument document;

    private List<PdfSaver.SaveListener> listeners = new ArrayList<>();

    private void resetSaving() {
        // The guard makes schedule run once per save, even if an end callback arrives twice.
        if (saving) {
            saving = false;
            RenderScheduler.schedule();
        }
    }

    private void runPendingTask() {
        if (pendingTask != null) {
            // The task runs before the saving flag clears, so it still sees a save in progress.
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

    /** Lets a save that has begun finish, then ends the save thread. */
    private void checkThreadIdle() {
        if (saveThread != null) {
            saveThread.quitSafely();
            saveThread = null;
        }
    }


    @Override
    public void onSaveSuccess(String path) {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            // Each loop walks a copy, so a listener may unregister itself inside its callback
            // without a ConcurrentModificationException.
            for (PdfSaver.SaveListener listener : new ArrayList<>(list)) {
                listener.onSaveSuccess(path);
            }
        }
        // Listeners hear the outcome before the pending task runs and the flag clears.
        finishSave(true);
    }

    @Override
    public void onSaveCancel() {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : new ArrayList<>(list)) {
                listener.onSaveCancel();
            }
        }
        finishSave(false);
    }

    @Override
    public void onSaveFail(int code, String message) {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : new ArrayList<>(list)) {
                listener.onSaveFail(code, message);
            }
            // After a failure every listener is removed, so callers must add theirs again for the
            // next save. Success and cancel keep them.
            listeners.clear();
        }
        finishSave(false);
    }

    @Override
    public void onSaveProgress(float progress) {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : new ArrayList<>(list)) {
                listener.onSaveProgress(progress);
            }
        }
    }

    @Override
    public void onSaveStart() {
        List<PdfSaver.SaveListener> list = listeners;
        if (list != null && list.size() > 0) {
            for (PdfSaver.SaveListener listener : new ArrayList<>(list)) {
                listener.onSaveStart();
            }
        }
    }

    @Override
    protected void onDetach() {
        // Clearing instance as well means the next getInstance returns a new controller with no
        // thread.
        checkThreadIdle();
        if (listeners != null)
            listeners.clear();
        listeners = null;
        instance = null;
    }

    public void flushShareData() {
        CrashHistoryManager.getInstance().clearPending();
    }


    /**
     * A null listener is logged and ignored, and removing one that is absent has no effect.
     */
    public synchronized void unregisterListener(PdfSaver.SaveListener listener) {
        if (listener == null) {
            Logger.warn("SaveController", "unregister Ignore, the listener is null");
            return;
        }
        listeners.remove(listener);
    }


    /** The document that saveAs writes; without one set, the reader's open document. */
    public void setDocument(PDFDocument document) {
        this.document = document;
    }

    public PDFDocument getDocument() {
        return document != null ? document : DocumentManager.getInstance().getDocument();
    }

    public synchronized void addListener(PdfSaver.SaveListener listener) {
        // Ignores null and duplicates, as judged by equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Writes the document to path on the save thread; the listeners hear of it on the main thread.
     * With withChanges the document is written as it stands, edits included; else its file is
     * copied as it is on disk. A save asked for while one runs is ignored.
     */
    public void saveAs(String path, boolean withChanges) {
        if (saving) {
            Logger.warn("SaveController", "saveAs ignored, a save is running");
            return;
        }
        // The flag is raised before the message is queued, so any end report for this save finds
        // it set and resetSaving can clear it.
        saving = true;
        if (saveThread == null) {
            saveThread = new SaveThread();
            saveThread.start();
        }
        // getDocument is read here, so a later setDocument call does not change which document
        // this save writes.
        saveThread.save(getDocument(), path, withChanges);
    }

    /** The save that runs is undone when it ends, and reported as cancelled. */
    public void cancel() {
        // Does nothing outside a save. The next save resets the cancel mark, so a cancel never
        // carries over to it.
        if (saving && saveThread != null) {
            saveThread.cancel();
        }
    }
}
