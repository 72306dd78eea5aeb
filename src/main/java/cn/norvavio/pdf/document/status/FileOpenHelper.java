/*
 * Coordinates picking a file through the system document picker, resolving it to a local path in
 * the background and passing the path to a converter chooser or a document tool. openPdf and
 * openInDocumentTool call checkPermissionAndOpen. That method may first show a storage tip dialog
 * and then calls requestPermissionAndHandle, which opens the picker. A picked intent goes to
 * handleIntentAsync, which resolves the path off the main thread, returns it on the main thread,
 * and then releases the intent.
 */
package cn.norvavio.pdf.document.status;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.OfficeIntentHelper;
import cn.norvavio.moffice.OfficeInstallChecker;
import cn.norvavio.moffice.OfficeIntentUtil;
import cn.norvavio.moffice.OfficeResultListener;
import cn.norvavio.pdf.document.convert.IntentFileResolver;
import cn.norvavio.pdf.document.saftip.SafTipDialog;
import cn.norvavio.pdf.document.tooldocument.DocumentOpener;
import cn.norvavio.pdf.share.compat.AndroidRCompat;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;
import cn.norvavio.pdf.share.thread.MainThread2;
import cn.norvavio.pdf.share.util.ResultCallback;

import java.io.File;
import java.util.List;

/**
 * Helper class for handling file opening intents with permission checking.
 */
public final class FileOpenHelper {
    /**
     * Set by handle and read through isHandled, and never cleared in this class.
     */
    private static boolean handled;

    public static Intent processIntent(Intent intent) {
        return OfficeIntentUtil.wrapIntent(intent);
    }

    public static boolean isValidIntent(Intent intent) {
        return OfficeIntentUtil.isSupported(intent);
    }

    public static boolean needsStoragePermission() {
        return !hasStoragePermission();
    }

    public static boolean hasStoragePermission() {
        // Legacy storage mode counts as permission already granted, and otherwise access depends
        // on OfficeInstallChecker.
        return AndroidRCompat.INSTANCE.isStorageLegacy()
                ? true
                : OfficeInstallChecker.hasAccess();
    }

    public static void checkPermissionAndOpen(Activity activity, String[] mimeTypes,
                                              String rootUri, String title,
                                              Runnable onPermissionGranted,
                                              ResultCallback<String> callback) {
        // The tip dialog is shown only when permission is missing and the tip has not been shown
        // before.
        if (!needsStoragePermission() || TempPreferences.isAdapter11TipShown(activity)) {
            requestPermissionAndHandle(activity, mimeTypes, rootUri, title, onPermissionGranted, callback);
        } else {
            SafTipDialog safTipDialog = new SafTipDialog(activity, title);
            safTipDialog.setCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    // The picker opens whatever Boolean the dialog returns.
                    requestPermissionAndHandle(activity, mimeTypes, rootUri, title, onPermissionGranted, callback);
                }
            });
            safTipDialog.show();
        }
    }

    public static boolean handleIntentAsync(Activity activity, Intent intent, String title,
                                            ResultCallback<String> callback) {
        // Returns false without starting work when the activity is gone, and the callback is not
        // called in that case.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        processIntent(intent);
        BackgroundExecutor.execute(() -> {
            String result = null;
            try {
                result = IntentFileResolver.getFilePathFromIntent(intent, activity);
            } catch (Exception ignore) {
                // Ignore exceptions during intent processing
            }

            if (callback != null) {
                final String finalResult = result;
                MainThread2.runOnMainThread(() -> callback.onResult(finalResult), false);
            }

            // The intent is released on the background thread after the callback is posted.
            cleanupIntent(intent);
        });
        return true;
    }

    public static void requestPermissionAndHandle(Activity activity, String[] mimeTypes,
                                                  String rootUri, String title,
                                                  Runnable onPermissionGranted,
                                                  ResultCallback<String> callback) {
        OfficeIntentUtil.pickFile(activity, mimeTypes, rootUri, new OfficeResultListener() {
            @Override
            public void onPicked(Intent intent, List<Uri> uris) {
                // The picker result can arrive after the activity has finished, so it is ignored
                // then.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // An empty pick returns silently, and unlike onCancel it does not call the
                // callback with null.
                if (intent == null || intent.getData() == null) {
                    return;
                }

                if (onPermissionGranted != null) {
                    // Runs before path resolution starts, on the thread that delivered the pick.
                    onPermissionGranted.run();
                }
                handleIntentAsync(activity, intent, title, callback);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    // A cancelled picker reports null, which both openPdf and openInDocumentTool
                    // ignore.
                    callback.onResult(null);
                }
            }
        });
    }

    public static void openPdf(FragmentActivity activity, String refer, String title) {
        checkPermissionAndOpen(activity,
                OfficeIntentHelper.CONVERT_TYPES,
                "content://com.android.externalstorage.documents/document/primary:Documents",
                refer,
                null,
                new ResultCallback<String>() {
                    @Override
                    public void onResult(final String path) {
                        if (path == null) return;
                        // Stores the referrer on the activity intent before the converter chooser
                        // is shown.
                        activity.getIntent().putExtra("pdf_refer", refer);
                        ConverterLauncher.showConverterTypeChooser(activity, path, refer, title);
                    }
                });
    }

    public static void openInDocumentTool(Activity activity, String fileTag, String pdfRefer,
                                          String toolId) {
        checkPermissionAndOpen(activity,
                OfficeIntentHelper.TOOL_TYPES,
                "content://com.android.externalstorage.documents/document/primary:Documents",
                fileTag,
                null,
                new ResultCallback<String>() {
                    @Override
                    public void onResult(final String path) {
                        if (path == null) return;
                        // toolId picks which tool opens the resolved file.
                        DocumentOpener.getInstance().openByType(toolId, activity, new File(path), fileTag, pdfRefer);
                    }
                });
    }

    public static void cleanupIntent(Intent intent) {
        OfficeIntentUtil.release(intent);
    }

    public static boolean isHandled() {
        return handled;
    }

    /**
     * Runs once per process: asks for all-files access when storage permission is still needed.
     */
    public static void handle(Activity activity, String refer) {
        // The flag is set before the permission check, so isHandled returns true even when no
        // permission request was needed.
        handled = true;
        if (needsStoragePermission()) {
            requestNotifyPermission(activity, refer);
        }
    }

    public static void requestNotifyPermission(Activity activity, String title) {
        // Opens the permission screen in "allfile" mode with the given title.
        NotifyPermissionActivity.open(activity, "allfile", title);
    }
}
