/*
 * Does the file work of each save off the main thread. Each request becomes one message on this
 * thread's looper. handleMessage writes or copies the document, then posts start, progress and
 * outcome callbacks to SaveController through MainHandler. A volatile flag lets the controller
 * mark the running save as cancelled.
 */
package cn.norvavio.pdf.viewer.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.MainHandler;

import java.io.File;

/**
 * The thread that SaveController writes documents on, one save at a time. Each step is reported to
 * the controller on the main thread.
 */
public class SaveThread extends HandlerThread implements Handler.Callback {

    private Handler handler;
    /**
     * Written by cancel on another thread and read on this one, hence volatile; each save resets
     * it.
     */
    private volatile boolean cancelled;

    protected SaveThread() {
        super("SaveThread");
    }

    void save(PDFDocument document, String path, boolean withChanges) {
        // Built lazily on this thread's looper. getLooper waits for that looper, so the thread
        // must already be started, as saveAs ensures.
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        cancelled = false;
        // what 1 means write with edits and 0 means copy the file. obj carries the document, then
        // the path, and handleMessage unpacks them by index.
        handler.obtainMessage(withChanges ? 1 : 0, new Object[]{document, path}).sendToTarget();
    }

    void cancel() {
        cancelled = true;
    }

    private void report(Runnable step) {
        MainHandler.getInstance().post(step);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Fetched for each message, so after onDetach the reports go to whichever controller
        // getInstance returns then.
        final SaveController controller = SaveController.getInstance();
        PDFDocument document = (PDFDocument) ((Object[]) msg.obj)[0];
        final String path = (String) ((Object[]) msg.obj)[1];
        report(controller::onSaveStart);
        boolean saved;
        // A null or invalid document counts as a failure and leaves path untouched.
        if (document == null || !document.isValid()) {
            saved = false;
        } else if (msg.what == 1) {
            saved = document.getDocumentIO().save(path);
        } else {
            saved = FileUtil2.copyFile(document.getFile(), new File(path));
        }
        // Cancel is checked only after the write or copy ends, so the file is made and then
        // deleted. A cancelled save reports cancel even if the write succeeded.
        if (cancelled) {
            FileUtil2.delete(path);
            report(controller::onSaveCancel);
        } else if (saved) {
            report(() -> controller.onSaveProgress(1f));
            report(() -> controller.onSaveSuccess(path));
        } else {
            // Failure is reported with code -1 and the path as the message.
            report(() -> controller.onSaveFail(-1, path));
        }
        return true;
    }
}
