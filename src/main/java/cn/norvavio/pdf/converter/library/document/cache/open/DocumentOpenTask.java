/*
 * Opens a PDF off the UI thread and reports each outcome as a message through OpenHandler. The
 * sequence is show loading, then success, a password request, a cancel or an error, then hide
 * loading. run performs the first attempt. retryWithPassword authenticates the already opened
 * document with a user's password on the calling thread.
 */
package cn.norvavio.pdf.converter.library.document.cache.open;

import android.text.TextUtils;

import cn.norvavio.base.exception.DamagedFileException;
import cn.norvavio.base.exception.EncryptionException;
import cn.norvavio.base.exception.FormatException;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class DocumentOpenTask implements Runnable {

    static {
        try {
            new PDFModuleMgr().initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String filePath;
    private String password;
    /**
     * When true, a protected file makes the task ask the user. When false, the task uses the
     * supplied password or reports a cancel.
     */
    private boolean needPassword;
    private PDFDocument document;
    private OpenHandler callback;

    public DocumentOpenTask(String path, String password, boolean needPassword, OpenHandler handler) {
        this.filePath = path;
        this.password = password;
        this.needPassword = needPassword;
        this.callback = handler;
    }

    /**
     * Dispatch success callback with no password or right password
     */
    private void dispatchDocument() {
        callback.sendOpenSuccess(document, password);
    }

    private void openDocument() {
        // The handler delivers messages in send order on one looper, so the UI sees show, then the
        // outcome, then the hide sent from the finally below.
        callback.sendShowLoading();
        try {
            document = PDFDocument.open(filePath);
            if (document == null) {
                callback.sendUnknownError();
                return;
            }

            // An unprotected document succeeds with whatever password was passed in, possibly
            // null.
            if (!document.isPasswordProtected()) {
                dispatchDocument();
            } else {
                if (needPassword) {
                    callback.sendAskPassword();
                } else {
                    // With needPassword false, a null or empty password ends in a cancel, and any
                    // other password is tried once.
                    if (!TextUtils.isEmpty(password)) {
                        openWithPassword(password);
                    } else {
                        callback.sendCancelled();
                    }
                }
            }
        } catch (FormatException ex) {
            callback.sendFormatError();
        } catch (DamagedFileException ex) {
            callback.sendDamageError();
        } catch (EncryptionException ex) {
            callback.sendSecurityError();
        } catch (Exception ex) {
            callback.sendUnknownError();
        } finally {
            callback.sendHideLoading();
        }
    }

    /**
     * Open document with specific password.
     *
     * @param password the password input.
     */
    private void openWithPassword(String password) {
        try {
            // Stored before the check so that dispatchDocument reports the password that worked.
            this.password = password;
            boolean success = document != null && document.authenticate(password);
            if (success) {
                dispatchDocument();
            } else {
                // A wrong password only sends a prompt message; the document stays open in this
                // task for another retry.
                callback.sendPasswordPrompt();
            }
        } catch (DamagedFileException ex) {
            callback.sendDamageError();
        } catch (EncryptionException ex) {
            callback.sendSecurityError();
        } catch (Exception ex) {
            callback.sendUnknownError();
        }
    }

    /**
     * Retry to open document with new specific
     * password which is input by user.
     *
     * @param password new password
     */
    public void retryWithPassword(String password) {
        // PDFOpenFile calls this from the password dialog's OK listener, so authentication then
        // runs on the UI thread.
        openWithPassword(password);
    }

    public PDFDocument getDocument() {
        return document;
    }

    @Override
    public void run() {
        openDocument();
    }
}
