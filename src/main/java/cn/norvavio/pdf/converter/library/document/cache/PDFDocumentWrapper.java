/*
 * Reference-counts one open PDFDocument for one path. The first opener starts a PDFOpenFile task,
 * callers arriving while it runs queue up, and callers arriving after success get the same
 * document at once with the count raised. Each closePDF lowers the count, and the document is
 * disposed at 0. The lock is taken in realOpenPDF and released only in onOpenSuccess or
 * onOpenFail, so other threads calling isDocumentValid or closePDF wait for the open to finish.
 * Unlock must come from the holding thread and OpenHandler calls back on the main looper, so
 * openPDF has to run on the main thread.
 */
package cn.norvavio.pdf.converter.library.document.cache;

import android.app.Activity;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.document.cache.open.DecryptDialog;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

final class PDFDocumentWrapper implements PDFOpenFile.OpenCallback {
    private static final boolean debugEnabled = BaseConfig.debugEnabled;
    /**
     * Number of callers holding the document; it is 0 while closed and while an open is pending.
     */
    private AtomicInteger refCount = new AtomicInteger(0); // count Ref
    private ReentrantLock lock = new ReentrantLock();
    private PDFDocument document = null;
    private PDFOpenFile.OpenCallback openCallback = null;
    /**
     * Non-null only while an open is in flight; openPDF uses it to tell a pending open apart from
     * a closed state.
     */
    private PDFOpenFile openTask = null;
    /**
     * Callers that opened the path while the open was still pending; they get its result too.
     */
    private final List<PDFOpenFile.OpenCallback> waitingCallbacks = new ArrayList<>();

    /**
     * release open Task resources
     */
    private void releaseOpenTask() {
        if (openTask != null) {
            // Detached before clearing so the task's later notifications no longer reach this
            // wrapper.
            openTask.removeCallback(this);
            openTask.clearCallbacks();
        }
        openTask = null;
    }

    /**
     * to close open document
     */
    private void realClosePDF() {
        LogUtil.assertNotNull(document);
        LogUtil.assertTrue(document.isValid());
        if (debugEnabled) {
            Logger.info("PDFDocumentWrapper", "[realClosePDF]  --");
        }
        lock.lock();
        try {
            // Nulling the field makes isDocumentValid return false, which lets
            // DocumentManager.closeFile drop the path.
            document.disposeAndClose();
            document = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * to open document; the lock stays held until the open task reports back
     */
    private void realOpenPDF(String filePath, String password, PDFOpenFile.OpenCallback callback,
                             Activity activity, boolean showToast, boolean needsPassword) {
        if (debugEnabled) {
            Logger.debug("PDFDocumentWrapper", "realOpenPDF, filePath = " + filePath);
        }
        LogUtil.assertNull("mPdfDocument should be null", document);
        // This is a second hold on top of openPDF's. openPDF's finally releases one, which leaves
        // this hold in place until a result arrives.
        lock.lock();
        if (debugEnabled) {
            Logger.info("PDFDocumentWrapper", "[OPEN___LOCK] " + System.identityHashCode(lock) + " realOpenPDF ");
        }

        openTask = new PDFOpenFile(activity, filePath, showToast, needsPassword);
        // The wrapper is the task's only callback. The caller's callback is kept aside, so the
        // result handler can serve it and the waiting callers together.
        openTask.addCallback(this);
        this.openCallback = callback;
        openTask.startOpenTask(password);
    }

    @Override
    public void onOpenFail(@ErrorCode int error) {
        // Releases the hold taken in realOpenPDF. The count stays 0, so the next openPDF starts a
        // fresh open.
        lock.unlock();
        if (debugEnabled) {
            Logger.info("PDFDocumentWrapper", "[OPEN___LOCK] " + System.identityHashCode(lock) + " openFail realOpenPDF --");
        }

        // A wrong password ends this attempt instead of prompting again, so the password dialog is
        // closed.
        if (error == ErrorCode.FILE_PDF_PASSWORD_ERROR) {
            DecryptDialog.dismissDialog();
        }

        // The task is cleared before calling back, so a caller that retries from its callback
        // finds nothing pending and starts a new open.
        releaseOpenTask();
        if (openCallback != null) {
            openCallback.onOpenFail(error);
            openCallback = null;
        }
        for (PDFOpenFile.OpenCallback waiting : takeWaitingCallbacks()) {
            waiting.onOpenFail(error);
        }
    }

    @Override
    public void onOpenSuccess(PDFDocument document) {
        // A successful open takes the count from 0 to 1 for the caller that started it, plus one
        // for each caller that waited for it.
        LogUtil.assertNull(this.document);
        releaseOpenTask();
        this.document = document;
        List<PDFOpenFile.OpenCallback> waitingList = takeWaitingCallbacks();
        // For example, one opener and two waiters give a count of 3, and the third closePDF then
        // disposes the document.
        refCount.addAndGet(1 + waitingList.size());

        // Unlocked before any callback runs, so callers already see the document and count in
        // their final state.
        lock.unlock();
        if (debugEnabled) {
            Logger.info("PDFDocumentWrapper", "[OPEN_UNLOCK] " + System.identityHashCode(lock) + " openSuccess");
        }

        if (openCallback != null) {
            openCallback.onOpenSuccess(document);
            openCallback = null;
        }
        for (PDFOpenFile.OpenCallback waiting : waitingList) {
            waiting.onOpenSuccess(document);
        }
    }

    private List<PDFOpenFile.OpenCallback> takeWaitingCallbacks() {
        // Callbacks run on a copy, so a caller that reopens from inside one is not added to the
        // list being walked.
        List<PDFOpenFile.OpenCallback> taken = new ArrayList<>(waitingCallbacks);
        waitingCallbacks.clear();
        return taken;
    }

    public void closePDF(String filePath) {
        LogUtil.assertTrue(FileUtil2.exists(filePath));
        LogUtil.assertTrue(refCount.get() > 0);

        if (debugEnabled) {
            Logger.debug("PDFDocumentWrapper", "closePDF " + filePath + " -- ");
        }

        lock.lock();
        try {
            // Closing more times than opening lands here: the call is reported and ignored.
            if (refCount.get() <= 0) {
                LogUtil.assertNull(document);
                LogUtil.fail("error , reason : had already closed filePath = " + filePath);
                return;
            }

            if (refCount.get() > 0) {
                // Only the close that takes the count to 0 disposes the document; earlier closes
                // just drop one reference.
                int count = refCount.decrementAndGet();
                if (count == 0) {
                    realClosePDF();
                }
            } else {
                if (debugEnabled) {
                    Logger.info("PDFDocumentWrapper", "closePDF: Ignore, mCountRef is " + refCount.get());
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean isDocumentValid() {
        lock.lock();
        try {
            // A document that reports itself invalid counts as closed even while the field is
            // still set.
            if (document == null || !document.isValid()) {
                return false;
            }

            LogUtil.assertTrue(refCount.get() > 0);
            return true;
        } finally {
            lock.unlock();
        }
    }


    public void openPDF(String filePath, String password, PDFOpenFile.OpenCallback callback,
                        Activity activity, boolean showToast, boolean needsPassword) {
        LogUtil.assertTrue(FileUtil2.exists(filePath));
        LogUtil.assertTrue(refCount.get() >= 0);

        if (debugEnabled) {
            Logger.debug("PDFDocumentWrapper", "openPDF filePath = " + filePath + " ++ ");
        }

        lock.lock();
        try {
            // Already open: this caller is counted and gets the shared document synchronously
            // while the lock is held.
            if (refCount.get() > 0) {
                LogUtil.assertNotNull(document);
                LogUtil.assertTrue(document.isValid());
                refCount.incrementAndGet();
                callback.onOpenSuccess(document);
            } else if (refCount.get() == 0 && openTask != null) {
                // An open is still pending on this thread; this caller gets its result too.
                waitingCallbacks.add(callback);
            } else if (refCount.get() == 0) {
                // Count 0 and nothing pending: a new open starts, and the hold taken inside it
                // outlasts the finally below.
                realOpenPDF(filePath, password, callback, activity, showToast, needsPassword);
            } else if (refCount.get() < 0) {
                LogUtil.fail("error , reason : mCountRef is " + refCount);
                // The caller is answered with FILE_PDF_CLOSE_ERROR instead of an open.
                callback.onOpenFail(ErrorCode.FILE_PDF_CLOSE_ERROR);
            }
        } finally {
            lock.unlock();
        }
    }
}
