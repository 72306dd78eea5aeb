/*
 * Holds the one open PDF for a reader screen. openDocument hands the path to a PasswordLoadThread,
 * which reports back through onDocumentReady on success or when a password is needed, and through
 * onError otherwise. On success the document is stored here, in the PermissionChecker and in
 * PageService, and queued tasks are posted to the main handler; a wrong or missing password opens
 * a dialog whose answer is fed back into onDocumentReady. Form visibility changes are debounced
 * onto the main thread, and importFile rewrites the file with new passwords through a temporary
 * copy. onDetach closes the document and clears the singleton, so the next getInstance builds a
 * fresh manager.
 */
package cn.norvavio.pdf.viewer.document;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import cn.norvavio.base.exception.FileDamagedException;
import cn.norvavio.base.exception.UnsupportedSecurityException;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFRuntime;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.FileClickEvents;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.external.ExternalFileInfo;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.manager.file.FileNameHelper;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.hyperlink.password.DocumentLoadListener;
import cn.norvavio.pdf.viewer.hyperlink.password.PasswordDialogHelper;
import cn.norvavio.pdf.viewer.hyperlink.password.PasswordLoadThread;
import cn.norvavio.pdf.viewer.hyperlink.password.ReadModeController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentManager extends ReaderComponent implements PDFDocument.FormListener,DocumentLoadListener {
    /**
     * Runnable posted by onVisibilityChanged. It replays the visibility flag to every listener in
     * the list, reading the flag when it runs rather than when it was posted, so a burst of
     * changes within the delay delivers only the final value.
     */
    private static final class PendingCallbacks implements Runnable {
        final ArrayList<PDFDocument.FormListener> listeners = new ArrayList();
        /**
         * Last value passed to onVisibilityChanged.
         */
        boolean enabled = false;

        @Override
        public void run() {
            if (this.listeners != null && this.listeners.size() > 0) {
                for (PDFDocument.FormListener listener : this.listeners) {
                    listener.onVisibilityChanged(this.enabled);
                }
            }
        }
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance;
     * onDetach sets it back to null.
     */
    private static volatile DocumentManager instance;
    private File file;
    private String path;
    private String displayName;
    private String password;
    private boolean encrypted;
    private boolean modified;
    private boolean opened;
    private PDFDocument document;
    private String source;
    private final PermissionChecker permissionChecker = new PermissionChecker();
    /**
     * Loads documents and reports to the listener that openDocument registers, which is this
     * manager.
     */
    private final PasswordLoadThread loader = new PasswordLoadThread();
    private final PendingCallbacks callbacks = new PendingCallbacks();
    /**
     * Runnables that release posts to the main handler once a document has opened.
     */
    private final List<Runnable> pendingTasks = new ArrayList();
    private File tempFile;
    private File recoveryFile;
    /**
     * Static start mark so onDocumentReady can log the elapsed open time in debug builds.
     */
    private static long openStartTime;

    /**
     * The unsynchronized check skips the lock once an instance exists; the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static DocumentManager getInstance() {
        if (instance == null) {
            synchronized (DocumentManager.class) {
                if (instance == null) {
                    instance = new DocumentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the file on the loader thread; the result comes back to onDocumentReady or onError.
     */
    public void openDocument(String filePath) {
        this.file = new File(filePath);
        this.path = filePath;
        // Uptime clock, which does not jump with wall-clock changes, so the logged open time stays
        // meaningful.
        openStartTime = SystemClock.uptimeMillis();
        // The listener is set before the load starts so that its callbacks reach this instance.
        loader.setListener(this);
        loader.openDocument(filePath, null);
    }

    public String getPassword() {
        return password;
    }

    public int getPageCount() {
        // Zero while no document is set, such as before a successful open or after onDetach.
        return document == null ? 0 : document.getPageCount();
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isLoaded() {
        // Needs both a stored document and the document's own validity check.
        return document != null && document.isValid();
    }

    public String getFileName() {
        return FileUtil2.getFileName(getFilePath());
    }

    public String getFileId() {
        return FileNameHelper.getFileId(getFilePath());
    }

    /**
     * Posts every queued task to the main handler without removing it from the list, then
     * registers this manager as the document's form listener. onDocumentReady calls it after
     * setDocument, so a document is in place by then.
     */
    public void release() {
        synchronized (pendingTasks) {
            for (Runnable runnable : pendingTasks) {
                MainHandler.getInstance().post(runnable);
            }
        }
        getDocument().setFormListener(this);
    }

    /**
     * With isPwd true the value is stored as the password. Otherwise, for an owner-opened
     * document, it is compared with the document's user password: an empty user password stores
     * the value as the password; an exact match, or a match of the first 32 characters of a longer
     * value, stores it as the display name; any other value sets the user password as display name
     * and the value as password. For example, a 40-character value whose first 32 characters equal
     * the user password becomes the display name. For a non-owner document the value becomes the
     * display name.
     */
    public void updatePath(String path, boolean isPwd) {
        if (isPwd) {
            this.password = path;
        } else {
            if (getDocument().isOwner()) {
                final String owner = getDocument().getUserPassword();
                if (TextUtils.isEmpty(owner)) {
                    this.password = path;
                } else if (!TextUtils.equals(owner, path)) {
                    if (path.length() > 32) {
                        // the stored password may be the first 32 characters of a longer input
                        if (TextUtils.equals(owner, path.substring(0, 32))) {
                            this.displayName = path;
                        } else {
                            this.displayName = owner;
                            this.password = path;
                        }
                    } else {
                        this.displayName = owner;
                        this.password = path;
                    }
                } else {
                    this.displayName = path;
                }
            } else {
                this.displayName = path;
            }
        }
    }

    public void addPendingTask(Runnable task) {
        pendingTasks.add(task);
    }

    public void clearModified() {
        modified = false;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * Also points the permission checker at the new document. The document is dereferenced only
     * when modified is set, so a null document is accepted only while modified is false.
     */
    public void setDocument(PDFDocument document) {
        this.document = document;
        permissionChecker.setDocument(document);
        if (modified) {
            document.setVisible(true);
        }
    }

    public void removePendingTask(Runnable task) {
        pendingTasks.remove(task);
    }

    @Override
    public void onFirstVisible() {

    }

    /**
     * Maps a loader error code to a message: -1 keeps the unknown-error text, -2, -6 and -7 give
     * the format error, -5 the certificate error, -8 the damage error and -9 the
     * unsupported-security error, each tracked and shown through showOpenError. Any other code
     * shows no dialog but is still logged with the unknown-error text.
     */
    @Override
    public void onError(int errCode) {
        int id = R.string.pdf_prompt_unknown_error;
        // Without an attached reader the failure is neither recorded in preferences nor signalled
        // to the screen.
        if (reader != null) {
            TempPreferences.setMainFeedbackShow(getReader(), "fileopen_failed");
            reader.onDocumentOpenFailed();
        }
        if (errCode == -1) {
            Analytics.trackEventWithResource("docInfo", "openError", R.string.als_open_error_error);
            showOpenError(id);
        } else if (errCode == -2 || errCode == -6 || errCode == -7) {
            Analytics.trackEventWithResource("docInfo", "openError", R.string.als_open_error_suffix);
            id = R.string.pdf_prompt_format_error;
            showOpenError(id);
        } else if (errCode == -5) {
            Analytics.trackEventWithResource("docInfo", "openError", R.string.als_open_error_need_certificate);
            id = R.string.pdf_prompt_certificate_error;
            showOpenError(id);
        } else if (errCode == -8) {
            Analytics.trackEventWithParam("docInfo", "openError", "fileDamage");
            id = R.string.pdf_prompt_damage_error;
            showOpenError(id);
        } else if (errCode == -9) {
            Analytics.trackEventWithResource("docInfo", "openError", R.string.als_open_error_security_handler);
            id = R.string.pdf_prompt_unsupported_security_error;
            showOpenError(id);
        }
        FileClickEvents.logClickDetailed("fileopen_btn", source, getFileId(), getFileName(), null, ResourceUtils.getString4(id));
    }

    /**
     * Code 0 completes the open; -3 and -10 lead to the password dialog, with -10 first showing a
     * wrong-password toast; any other code does nothing here. retryWithPassword calls back into
     * this method with the typed password.
     */
    @Override
    public void onDocumentReady(PDFDocument document, String password, int errCode) {
        if (errCode == 0) {
            setOpened(true);
            setEncrypted(document.isPasswordProtected());
            setDocument(document);
            // setFilePath runs updatePath with the password value and then overwrites path, so the
            // opened path is saved here and restored right after. A null password makes
            // setFilePath return without any change.
            String openedPath = getInstance().getPath();
            getInstance().setFilePath( password);
            getInstance().path = openedPath;
            PageService.getInstance().setDocument(document);
            TempPreferences.recordDocumentOpenTime(getReader());
            // Posts queued tasks and registers the form listener, which needs the document set
            // just above.
            getInstance().release();
            if(!PDFRuntime.getInstance().isInitialized()){
                PDFRuntime.getInstance().initialize();
            }
            if (reader.getReaderController()!= null)
                new ReadModeController(reader).onDocumentOpened(document);
            // A non-null password means one was supplied, so any open password dialog is closed.
            if (password != null) {
                PasswordDialogHelper.dismiss();
            }
            if (Logger.isDebug()) {
                long end = SystemClock.uptimeMillis();
                Logger.debug("DocumentMgr", "Open time: " + (end - openStartTime) + " ms");
            }
        } else if (errCode == -3 || errCode == -10) {
            if (errCode == -10) {
                ToastUtil.show(reader, R.string.pdf_prompt_password_error);
            }
            retryWithPassword(document);
            FileClickEvents.logClickDetailed("fileopen_btn", source, getFileId(), getFileName(), null, ResourceUtils.getString4(R.string.pdf_prompt_password_error));
        }
    }

    /**
     * Removing the pending runnable before reposting it with a 10 ms delay means rapid calls
     * produce a single callback that carries the latest flag.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        callbacks.enabled = visible;
        MainHandler.getInstance().removeCallbacks(callbacks);
        MainHandler.getInstance().postDelayed(callbacks, 10L);
    }

    /**
     * Cancels the loader, drops listeners, queued tasks and the checker's document, closes the
     * document and nulls the singleton so getInstance builds a new manager next time.
     */
    @Override
    protected void onDetach() {
        callbacks.listeners.clear();
        loader.cancel();
        permissionChecker.reset();
        pendingTasks.clear();
        if (document != null) {
            document.disposeAndClose();
            document = null;
        }
        encrypted = false;
        opened = false;
        tempFile = null;
        instance = null;
    }

    /**
     * Display name and password are set to newPwd and oldPwd first, whatever the outcome. The
     * current file is copied to finalPath plus .temp, setPasswords writes into that copy, and the
     * copy then replaces the original: through the content URI for external files, or by deleting
     * the original and renaming the copy to the original name. Returns false when the copy is
     * missing or its length differs from the source, when setPasswords fails, or when the write or
     * rename fails.
     */
    public boolean importFile(String path, String oldPwd, String newPwd, int level, boolean printable) {
        setDisplayNames(newPwd, oldPwd);
        File file = new File(path);
        ExternalFileInfo info = ExternalFileOpener.getFileInfo(file);
        // For an external file the file name is appended directly to the reported directory, so
        // that directory string has to end with a separator.
        String finalPath = info.isExternal ? info.directory + file.getName() : path;
        File temFile = copyToTemp(finalPath);
        // Equal length is the only check that the copy is complete; the copy listener never
        // cancels.
        if (temFile.exists() && temFile.length() == getFile().length()) {
            String originFileName = this.file.getName();
            if (getDocument().setPasswords(temFile.getAbsolutePath(), oldPwd, newPwd, level, printable)) {
                if (info.isExternal) {
                    if (ExternalFileOpener.writeToUri(Uri.parse(ExternalFileOpener.getUriString(this.file.getAbsolutePath())), temFile)) {
                        temFile.delete();
                        return true;
                    } else
                        return false;
                } else {
                    if (this.file.exists()) {
                        this.file.delete();
                    }
                    // Replaces the temp name within the path; for example /d/a.pdf.temp with
                    // original name a.pdf becomes /d/a.pdf.
                    File target = new File(temFile.getAbsolutePath().replace(temFile.getName(), originFileName));
                    return temFile.renameTo(target);
                }
            }
        }
        return false;
    }

    private String normalizePath(String filePath) {
        return filePath;
    }

    private void setDisplayNames(String displayName, String pwd) {
        this.displayName = displayName;
        this.password = pwd;
    }

    /**
     * Copies the current file to filePath plus .temp and returns that File whether or not the copy
     * succeeded; the caller checks existence and length.
     */
    private File copyToTemp(String filePath) {
        filePath = filePath + ".temp";
        File tempFile = new File(filePath);
        FileUtil2.copyFile(this.file.getAbsolutePath(), tempFile.getAbsolutePath(), new FileUtil2.CopyListener() {
            @Override
            public void onProgress(float v) {

            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
        return tempFile;
    }


    /**
     * Ignores null; otherwise runs updatePath in non-password mode and stores the value as path.
     */
    public void setFilePath(String filePath) {
        if (filePath == null){
            return;
        }
        updatePath(filePath, false);
        this.path = normalizePath(filePath);
    }

    public File getTempFile() {
        return tempFile;
    }

    public PDFDocument getDocument() {
        return document;
    }

    /**
     * If the document was marked modified, the flag is cleared and the same file is loaded again
     * instead of showing a dialog; clearing it first means a second failure shows the dialog
     * rather than reloading again. Otherwise a non-cancelable alert closes the reader when
     * confirmed, and nothing is shown without a reader.
     */
    private void showOpenError(@StringRes int strError) {
        if (getInstance().isModified()) {
            recoveryFile = this.file;
            getInstance().clearModified();
            loader.openDocument(recoveryFile.getAbsolutePath(), null);
            return;
        }
        Activity activity = reader;
        if (activity == null) {
            return;
        }
        AlertDialogWrapper.create(activity, this.reader.getString(R.string.pdf_prompt_error_title), activity.getString(strError), -1).builder()
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    finishActivity(dialog, which);
                }).show();
    }

    private void finishActivity(DialogInterface dialog, int which) {
        if (reader != null) {
            reader.finish();
        }
    }

    /**
     * An entered password is checked with authenticate and fed back into onDocumentReady as 0 or
     * -10, so a wrong entry, or a null document, shows the toast and opens this dialog again.
     * Exceptions map to onError: damaged file -8, unsupported security -9, anything else -1.
     * Cancelling closes the reader.
     */
    private void retryWithPassword(final PDFDocument doc) {
        PasswordDialogHelper.PasswordCallback callback = new PasswordDialogHelper.PasswordCallback() {
            @Override
            public void onPasswordEntered(final String input) {
                try {
                    boolean valid = doc != null ? doc.authenticate(input) : false;
                    if (!valid) {
                        onDocumentReady(doc, input, -10);
                    } else {
                        onDocumentReady(doc, input, 0);
                    }
                } catch (FileDamagedException ex) {
                    onError(-8);
                } catch (UnsupportedSecurityException ex) {
                    onError(-9);
                } catch (Exception ex) {
                    onError(-1);
                }
            }

            @Override
            public void onCancel() {
                PasswordDialogHelper.dismiss();
                if (reader != null) {
                    reader.finish();
                }
            }
        };
        PasswordDialogHelper.open(reader, callback, true, false);
    }
}
