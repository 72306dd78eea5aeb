/*
 * Carries DocumentOpenTask results from the worker thread to the main looper and turns each
 * message code into a call on an OpenListener. Each send method posts one code, and handleMessage
 * switches on it. The listener is held weakly, so a queued message does not keep a PDFOpenFile
 * alive, and messages for a collected listener are dropped.
 */
package cn.norvavio.pdf.converter.library.document.cache.open;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.lang.ref.WeakReference;

public final class OpenHandler extends Handler {

    private static final int MSG_ON_SUCCESS = 1;
    private static final int MSG_ON_FORMAT_ERROR = 5;
    private static final int MSG_ON_ASK_PASSWORD = 2;
    private static final int MSG_ON_PASSWORD_PROMPT = 3;
    private static final int MSG_ON_DAMAGE_ERROR = 4;
    private static final int MSG_ON_CERTIFICATE_REQUIRED = 6;
    private static final int MSG_ON_SECURITY_ERROR = 7;
    private static final int MSG_ON_UNKNOWN_ERROR = 8;
    private static final int MSG_ON_CANCELLED = 13;
    private static final int MSG_ON_SHOW_LOADING = 9;
    private static final int MSG_ON_HIDE_LOADING = 10;

    /**
     * These are the keys of the SparseArray built by sendOpenSuccess; handleMessage reads the same
     * keys back.
     */
    public static final int KEY_DOC = 11;
    public static final int KEY_PWD = 12;

    private WeakReference<OpenListener> owner;

    public OpenHandler(OpenListener owner) {
        // Bound to the main looper whichever thread creates it, so every listener call happens on
        // the UI thread.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    void sendPasswordPrompt() {
        sendEmptyMessage(MSG_ON_PASSWORD_PROMPT);
    }

    void sendDamageError() {
        sendEmptyMessage(MSG_ON_DAMAGE_ERROR);
    }

    void sendAskPassword() {
        sendEmptyMessage(MSG_ON_ASK_PASSWORD);
    }

    void sendHideLoading() {
        sendEmptyMessage(MSG_ON_HIDE_LOADING);
    }

    void sendOpenSuccess(PDFDocument document, String password) {
        // The document and password travel together as the message's obj; the capacity of 2
        // matches the two entries.
        SparseArray<Object> datas = new SparseArray<>(2);
        datas.put(KEY_DOC, document);
        datas.put(KEY_PWD, password);
        // Message.obtain takes a pooled message and sets this handler as its target, so
        // sendToTarget enqueues it here.
        Message msg = Message.obtain(this, MSG_ON_SUCCESS, datas);
        msg.sendToTarget();
    }

    void sendShowLoading() {
        sendEmptyMessage(MSG_ON_SHOW_LOADING);
    }

    void sendFormatError() {
        sendEmptyMessage(MSG_ON_FORMAT_ERROR);
    }

    void sendUnknownError() {
        sendEmptyMessage(MSG_ON_UNKNOWN_ERROR);
    }

    void sendSecurityError() {
        sendEmptyMessage(MSG_ON_SECURITY_ERROR);
    }

    void sendCancelled() {
        sendEmptyMessage(MSG_ON_CANCELLED);
    }

    @Override
    public void handleMessage(Message msg) {
        // With the listener gone, the message is discarded without effect.
        if (owner == null || owner.get() == null) {
            return;
        }
        switch (msg.what) {
            case MSG_ON_ASK_PASSWORD:
                owner.get().onAskPassword();
                break;

            case MSG_ON_PASSWORD_PROMPT:
                owner.get().onPasswordError();
                break;

            case MSG_ON_DAMAGE_ERROR:
                owner.get().onDamaged();
                break;

            case MSG_ON_CERTIFICATE_REQUIRED:
                owner.get().onCertificateRequired();
                // falls through to the security error handling
            case MSG_ON_SECURITY_ERROR:
                owner.get().onSecurityError();
                break;

            case MSG_ON_CANCELLED:
                owner.get().onCancelled();
                break;

            case MSG_ON_FORMAT_ERROR:
                owner.get().onFormatError();
                break;

            case MSG_ON_SUCCESS:
                // For this code, msg.obj is the SparseArray that sendOpenSuccess put there.
                SparseArray<Object> datas = (SparseArray<Object>) msg.obj;
                PDFDocument doc = (PDFDocument) datas.get(KEY_DOC);
                String pwd = (String) datas.get(KEY_PWD);
                owner.get().onOpenSuccess(doc, pwd);
                break;

            case MSG_ON_SHOW_LOADING:
                owner.get().onShowLoading();
                break;

            case MSG_ON_HIDE_LOADING:
                owner.get().onHideLoading();
                break;

            case MSG_ON_UNKNOWN_ERROR:
                owner.get().onUnknownError();
                break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
