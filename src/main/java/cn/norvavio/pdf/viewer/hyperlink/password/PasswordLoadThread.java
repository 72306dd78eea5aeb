/*
 * Opens a PDF on a dedicated background thread and reports the result on the main thread.
 * openDocument starts the thread if needed and posts the path and password to a worker handler.
 * The worker opens the document, turns the outcome into a numeric code and posts it to
 * mainHandler, which calls the DocumentLoadListener. The worker quits its looper after each
 * message. cancel drops pending messages on both handlers and clears the listener.
 */
package cn.norvavio.pdf.viewer.hyperlink.password;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.base.exception.DocumentAccessException;
import cn.norvavio.base.exception.DocumentFormatException;
import cn.norvavio.base.exception.DocumentOpenException;
import cn.norvavio.base.exception.DocumentReadException;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.shared.PDFEngineException;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reader子线程，IO读写逻辑进行该线程
 */
public final class PasswordLoadThread extends HandlerThread {
    private volatile Handler workerHandler;
    private AtomicBoolean loading = new AtomicBoolean(false);

    static {
        // 加载引擎库
        new PDFModuleMgr().initialize();
    }

    public PasswordLoadThread() {
        super("PDFIoThread");
    }

    @Override
    protected void onLooperPrepared() {
    }

    /**
     * Returns null when the thread is not running, because getLooper then yields null. Otherwise
     * it reuses the cached handler if that handler is bound to the current looper, or builds a new
     * one.
     */
    private Handler getWorkerHandler() {
        Looper looper = getLooper();
        if (looper == null) return null;
        if (workerHandler != null && workerHandler.getLooper() == looper) {
            return workerHandler;
        }
        workerHandler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Bundle data = msg.getData();
                String filePath = data.getString("filePath", null);
                String password = msg.getData().getString("password", null);
                PDFDocument output = null;
                // Stays -1 unless a case below sets it. So a null document, an invalid document
                // without password protection, or an engine or other exception is reported as -1.
                int retCode = -1;
                try {
                    output = PDFDocument.open(filePath);
                    if (output != null) {
                        if (!output.isValid()) {
                            // 无法打开文档时，检查是否为加密文档：无密码则返回提示弹出密码框，有错误密码得到对应提示
                            if (output.isPasswordProtected()) {
                                // Example: a protected file with an empty password gives -3, a
                                // rejected password gives -10, and an accepted one gives 0.
                                if (TextUtils.isEmpty(password)) {
                                    retCode = -3;
                                } else if (!output.authenticate(password)) {
                                    retCode = -10;
                                } else {
                                    retCode = 0;
                                }
                            }
                        } else {
                            retCode = 0;
                        }
                    }
                } catch (DocumentFormatException e) {
                    retCode = -8;
                } catch (DocumentReadException e) {
                    retCode = -7;
                } catch (DocumentAccessException e) {
                    retCode = -2;
                } catch (DocumentOpenException e) {
                    retCode = -9;
                } catch (PDFEngineException engineException) {
                    Logger.error(PasswordLoadThread.class.getSimpleName(), "", engineException);
                } catch (Exception e) {
                    Logger.error(PasswordLoadThread.class.getSimpleName(), "", e);
                }
                // Codes 0, -3 and -10 keep the opened document and pass it to the main thread
                // together with the password. Every other code closes the document here and sends
                // only the code.
                if (retCode == 0 || retCode == -3 || retCode == -10) {
                    Message mainMsg = Message.obtain(mainHandler, retCode);
                    mainMsg.getData().putString("password", password);
                    mainMsg.obj = output;
                    mainMsg.sendToTarget();
                } else {
                    if (output != null) {
                        output.close();
                    }
                    mainHandler.sendEmptyMessage(retCode);
                }
                // The looper ends after the result is posted, so the thread serves one open and
                // then finishes.
                quitSafely();
            }
        };
        return workerHandler;
    }

    private DocumentLoadListener listener;

    public void setListener(DocumentLoadListener listener) {
        this.listener = listener;
    }

    // 主线程回调句柄
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Mirrors the worker's split: codes 0, -3 and -10 go to onDocumentReady with the
            // document taken from obj, and any other code goes to onError. A null listener
            // discards the result.
            switch (msg.what) {
                case 0:
                case -3:
                case -10:
                    if (listener != null) {
                        listener.onDocumentReady((PDFDocument) msg.obj, msg.getData().getString("password", null), msg.what);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError(msg.what);
                    }
                    break;
            }
        }
    };

    public void cancel() {
        // Queued results are removed before the listener is cleared, so a load that finished but
        // was not yet delivered is never reported.
        mainHandler.removeCallbacksAndMessages(null);
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        this.listener = null;
    }

    /**
     * 发起异步任务，打开PDF文件
     *
     * @param filePath 文件路径
     * @param password 密码
     */
    public synchronized void openDocument(String filePath, String password) {
        // synchronized so concurrent calls cannot both start the thread. getLooper inside
        // getWorkerHandler waits until the started thread has prepared its looper.
        if (!isAlive()) {
            start();
        }
        if (getWorkerHandler() == null) return;
        Message msg = Message.obtain(getWorkerHandler());
        msg.getData().putString("filePath", filePath);
        msg.getData().putString("password", password);
        msg.sendToTarget();
    }
}
