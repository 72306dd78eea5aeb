/*
 * Checks whether a file may be converted and fills the conversion parameters from the PDF itself.
 * isInvalidForConvert is a quick size test on the file. openDocument opens the PDF through
 * DocumentManager and, depending on whether the document grants owner rights, either asks for a
 * password through DecryptDialog or checks page sizes at once. On success it writes page range,
 * password and scanned flag into the ConverterItem and calls the OnResultListener with true;
 * failures go to the ConvertListeners instead, so the result listener is never given false.
 */
package cn.norvavio.pdf.converter.library.manager.dispatch;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PdfException;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.document.cache.DocumentManager;
import cn.norvavio.pdf.converter.library.document.cache.open.DecryptDialog;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;
import cn.norvavio.pdf.converter.library.quota.ConverterConfigStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.io.File;
import java.util.List;

public class ConvertPermissionUtils {

    /**
     * Only the first five pages are measured, so a larger page later in the document still passes.
     */
    private static int MAX_CHECK_PAGES = 5;
    /**
     * Together with POINTS_PER_INCH, this converts the configured page size from centimetres into
     * PDF points.
     */
    private static float CM_PER_INCH = 2.54f;
    private static float POINTS_PER_INCH = 72.0f;

    private static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * Called with true only after the checks pass and the item has been filled in.
     */
    public interface OnResultListener{
        void onResult(boolean success);
    }

    /**
     * True for a null file, a path FileUtil2 rejects, or a size above the configured VIP limit.
     * The size is counted in whole megabytes by integer division, so with a limit of 20 a file of
     * 20.9 MB gives 20 and passes, while a 21 MB file fails.
     */
    public static boolean isInvalidForConvert(File file) {
        return file == null || !FileUtil2.isValidPath(file.getPath()) ||
                file.length() / (1024 * 1024) > ConverterConfigStore.loadConfig().getVipMaxFileSize();
    }

    /**
     * Asynchronous: the outcome arrives through the OpenCallback. The item's stored password and
     * its show-password-dialog flag are passed on to the open call.
     */
    public static void openDocument(File file, ConverterItem item, @NonNull Activity activity,
                                    List<ConvertListener> listeners, OnResultListener l) {
        DocumentManager.getInstance().openPDFInternal(file.getPath(), item.getPassword(), activity, false,
                item.isShowPasswordDialog(), new PDFOpenFile.OpenCallback() {
                    @Override
                    public void onOpenFail(@ErrorCode int error) {
                        if (DEBUG) {
                            Logger.info("ConvertPermissionUtils", "openFail ");
                        }

                        // The toast appears only when the item arrived with no password at all;
                        // when a supplied password is wrong, only the listeners are told.
                        if (ErrorCode.FILE_PDF_PASSWORD_ERROR == error && item.getPassword() == null) {
                            ToastUtil.showToast(activity.getBaseContext(), R.string.pdf_prompt_owner_password_error);
                        }
                        notifyError(error, listeners);
                    }
                    @Override
                    public void onOpenSuccess(PDFDocument document) {
                        if (DEBUG) {
                            Logger.info("ConvertPermissionUtils", "openSuccess : " + document.isValid());
                        }

                        if (document != null && document.isValid()) {
                            // Without owner rights, an empty-string password is taken as a final
                            // answer and the document is closed; a null or non-empty password
                            // leads to the password dialog instead.
                            if (!document.isOwner()) {
                                if(item.getPassword() != null && "".equals(item.getPassword())){
                                    notifyError(ErrorCode.FILE_PDF_OWNER_PASSWORD_ERROR, listeners);
                                    closeDocument(file);
                                } else {
                                    askPassword(file, activity, document, item, listeners, l);
                                }
                            } else {
                                // The finally block closes the file whether the page check passes,
                                // fails or throws.
                                try {
                                    if (!exceedsMaxPageRect(document)) {
                                        inflateParams(document, item);
                                        if (l != null) {
                                            l.onResult(true);
                                        }
                                    } else {
                                        // Pages that are too large are reported with code 159.
                                        notifyError(159, listeners);
                                    }
                                } finally {
                                    closeDocument(file);
                                }
                            }
                        } else {
                            notifyError(ErrorCode.FILE_UNKNOWN_ERROR, listeners);
                        }
                    }
                });
    }



    /**
     * Returns true when the document has no pages, or when any of the first MAX_CHECK_PAGES pages
     * is wider or taller than the configured limit. Pages are fetched starting at 1, and a page
     * that comes back null is skipped rather than counted as too large.
     */
    public static boolean exceedsMaxPageRect(PDFDocument document) {
        LogUtil.assertNotNull(document);
        LogUtil.assertTrue(document.isValid());

        int count = document.getPageCount();
        if (count <= 0) {
            return true;
        }

        float maxWidth = getMaxPageWidth();
        float maxHeight = getMaxPageHeight();

        if (DEBUG) {
            Logger.info("ConvertPermissionUtils", "checkPageRectExceedMaxLimit: maxWidth = " + maxWidth + " , maxHeight = " + maxHeight);
        }

        int checkPageCount = Math.min(count, MAX_CHECK_PAGES);
        for (int pos = 1; pos <= checkPageCount; pos++) {
            PDFPage page = document.getPage(pos);
            if (page == null) {
                continue;
            }

            float width = page.getWidth();
            float height = page.getHeight();

            if (width > maxWidth || height > maxHeight) {
                if (DEBUG) {
                    // The file name in this log comes from the viewer's DocumentManager, not from
                    // the document argument.
                    File file = cn.norvavio.pdf.viewer.document.DocumentManager.getInstance().getFile();
                    Logger.debug("ConvertPermissionUtils", "checkPageRectExceedMaxLimit: width = " + width + " , height = " + height + " , fileName = " + (file != null ? file.getName() : ""));
                }
                return true;
            }
        }

        return false;
    }

    private static void closeDocument(File file) {

        if (DEBUG) {
            Logger.info("ConvertPermissionUtils", "closeDocument file = " + file.getPath());
        }
        DocumentManager.getInstance().closeFile(file.getPath());
    }

    /**
     * Width and height use the same configured size. For example, a setting of 254 gives 254 * 72
     * / 2.54 = 7200 points.
     */
    private static float getMaxPageHeight() {
        return ConverterConfigStore.loadConfig().getMaxPageSize() * POINTS_PER_INCH / CM_PER_INCH;
    }

    private static float getMaxPageWidth() {
        return ConverterConfigStore.loadConfig().getMaxPageSize() * POINTS_PER_INCH / CM_PER_INCH;
    }

    /**
     * A page bound of -1 means open-ended: from -1 becomes 0 and to -1 becomes the page count, so
     * a 12-page document with both bounds unset is saved as 0 to 12.
     */
    private static void inflateParams(PDFDocument document, ConverterItem item){
        LogUtil.assertNotNull(item);
        LogUtil.assertNotNull(document);
        LogUtil.assertTrue(document.isValid());

        boolean isScanner = document.isScanner();

        int count = document.getPageCount();
        int from = item.getPageFrom();
        int to = item.getPageTo();
        to = to == -1 ? count : to;
        from = from == -1 ? 0 : from;

        item.setPageFrom(from);
        item.setPageTo(to);
        // The password is taken from the viewer's DocumentManager, not from the value the item arrived
        // with.
        item.setPassword(cn.norvavio.pdf.viewer.document.DocumentManager.getInstance().getPassword());
        item.setIsScannerDoc(isScanner);

        if (DEBUG) {
            Logger.info("ConvertPermissionUtils", "inflateParamWithPdf " + item);
        }
    }

    /**
     * The null return below covers the case where the assertion does not stop execution.
     */
    private static void notifyError(@ErrorCode int code, List<ConvertListener> listeners) {
        LogUtil.assertNotNull(listeners);

        if (listeners == null) {
            return;
        }

        for (ConvertListener listener : listeners) {
            listener.onError(code);
        }
    }

    /**
     * Shows the password dialog for a document opened without owner rights. Each entered password
     * gets one try: the dialog is dismissed and the file closed afterwards whether it succeeds or
     * not. Cancelling does the same before reporting FILE_DOCUMENT_PASSWORD_CANCEL_ERROR.
     */
    private static void askPassword(final File file, final Activity activity, final PDFDocument document, final ConverterItem item,
                                    final List<ConvertListener> listeners, final OnResultListener l) {
        DecryptDialog.PasswordCallback callback = new DecryptDialog.PasswordCallback() {

            // A password counts only if it both authenticates and grants owner rights; a
            // user-level password or a PdfException yields false.
            private boolean verifyPassword(String password, PDFDocument document) {
                try {
                    return document.authenticate(password) && document.isOwner();
                } catch (PdfException e) {
                    e.printStackTrace();
                }
                return false;
            }

            private void dismissAndClose(File file) {
                DecryptDialog.dismissDialog();
                closeDocument(file);
            }

            @Override
            public void onPasswordInput(String password) {
                try{
                    if (verifyPassword(password, document)) {
                        item.setPassword(password);
                        if (!exceedsMaxPageRect(document)) {
                            inflateParams(document, item);
                            // Set again because inflateParams replaces the item's password with
                            // the one held by the viewer's DocumentManager; this restores the
                            // password just typed.
                            item.setPassword(password);
                            if (l != null) {
                                l.onResult(true);
                            }
                        } else {
                            notifyError(159, listeners);
                        }
                    } else {
                        ToastUtil.showToast(activity.getBaseContext(), R.string.pdf_prompt_owner_password_error);
                        notifyError(ErrorCode.FILE_PDF_OWNER_PASSWORD_ERROR, listeners);
                    }
                }finally {
                    dismissAndClose(file);
                }
            }

            private void notifyFail(@ErrorCode int errorCode) {
                // Closes the dialog and the file before the listeners hear the error.
                dismissAndClose(file);
                notifyError(errorCode, listeners);
            }

            @Override
            public void onCancel() {
                notifyFail(ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR);
            }
        };

        DecryptDialog.showPasswordDialog(activity, callback, false, true);
    }

}
