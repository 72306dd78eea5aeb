/*
 * Drives a PDF-to-image export for one Activity, which is held through a SoftReference. convert
 * checks the selected pages, records analytics, shows a loading dialog and hands the job to the
 * Convert2PicManager singleton along with two listeners. The first listener builds a ConverterItem
 * from the result and runs a ConvertTask on it; convertCallback opens the picture preview route
 * with the source and target paths. Once convertItem exists, later convert calls skip conversion,
 * report the stored target files and reopen the preview. Dismissing the dialog and opening the
 * share dialog are posted to the main handler.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.tools;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.manager.ConvertTask;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.prefs.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.loading.LoadingDialog;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareDialog;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PicExportController {
    /**
     * Every Activity lookup goes through getActivity, which returns null once the reference is
     * cleared or reclaimed.
     */
    private SoftReference<Activity> activityRef = null;
    private Runnable hideProgressTask = null;
    private Runnable shareTask = null;
    /**
     * Acts only when a conversion has already produced convertItem with source paths. It then
     * marks the app as having converted and navigates to the preview route with the method name,
     * sources and targets.
     */
    private ConvertListener.ConvertListenerAdapter convertCallback = new ConvertListener.ConvertListenerAdapter() {

        @Override
        public void onComplete(ConvertListener.ConvertResult convertResult) {
            // Works from the outer convertItem field rather than from convertResult, which is why
            // convert can call this with null.
            ConverterItem convertItem = PicExportController.this.convertItem;
            if (convertItem != null && convertItem.getSrcFilePaths() != null) {
                AppPreferences.setHasConverted(AppContextHolder.getContext(), true);

                Postcard postcard = ARouter.getInstance().build("/picture/preview/PicturePreviewActivity")
                        .withString("_converter_method", "pdf2image")
                        .withStringArrayList("_converter_path", PicExportController.this.convertItem.getSrcFilePaths())
                        .withStringArrayList("_paths", PicExportController.this.convertItem.getTargetFilePaths());
                postcard.navigation(PicExportController.this.getActivity());
            }
        }
    };
    private LoadingDialog progressDialog = null;
    /**
     * Set only by release. Once it is true, showProgress and later release calls return at once.
     */
    private volatile boolean busy = false;
    /**
     * Set when generation completes and cleared on failure. While it is non-null, convert reuses
     * the previous output.
     */
    private ConverterItem convertItem;

    public PicExportController(@NonNull Activity activity) {
        this.activityRef = new SoftReference<>(activity);
    }

    private void reportPageStats(Convert2PicOptions options) {
        String string;
        // Output-page label: "on" when multi-page with paths, "off" when neither holds, and
        // "halfOn" when only one holds. Page count, resolution (0 reported as "default") and this
        // label are sent only with auto-rotate on; the enabled flag is set either way.
        if (options.isAutoRotate()) {
            if (options.isMultiPage() && options.getPaths() != null) {
                string = "on";
            } else {
                if (!options.isMultiPage() && options.getPaths() == null) {
                    string = "off";
                } else {
                    string = "halfOn";
                }
            }

            Analytics.trackEventWithParam("tools", "PDF2image", "pageNum: " + options.getSelectedPages().size());
            AnalyticsReporter.getInstance().setResolution(options.getResolution() == 0 ? "default" : "" + options.getResolution());
            AnalyticsReporter.getInstance().setOutputPage(string);
        }
        AnalyticsReporter.getInstance().setConvertEnabled(options.isAutoRotate());
    }

    private void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        // Posting to the main handler runs the dismissal on the main thread whatever thread calls
        // this. Exceptions from dismiss are logged and swallowed.
        hideProgressTask = new Runnable() {

            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Logger.error("GenerateAndShareTools", "Ignore progressBar.dismiss ", e);
                }
            }
        };
        MainHandler.getInstance().post(hideProgressTask);
    }

    private boolean checkArguments(Convert2PicOptions options) {

        // A null or empty page list fails the check, and convert then shows the re-select toast.
        if (options.getSelectedPages() != null && !options.getSelectedPages().isEmpty()) {
            return true;
        }
        Logger.warn("GenerateAndShareTools", "checkIllegalArguments error ,PageIndexList is empty ");
        return false;
    }

    private BaseFragmentActivity getActivity() {

        if (activityRef == null || activityRef.get() == null) {
            Logger.info("GenerateAndShareTools", "onBackClicked: getActivity is null");
            return null;
        }
        final Activity activity = activityRef.get();

        // An Activity of any other type is treated the same as a cleared reference.
        if (activity instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) activity;
        }

        Logger.info("GenerateAndShareTools", "onBackClicked: getActivity is null");
        return null;
    }

    private void showShareDialog(final Activity activity, final List<File> files) {
        if (files == null || files.isEmpty() || activity == null || activity.isFinishing()) {
            Logger.info("GenerateAndShareTools", "Ignore , shareDialog: the files is null or empty or finish");
            return;
        }
        // A single missing file cancels the whole share dialog instead of sharing the remaining
        // files.
        for (File file : files) {
            if (!FileUtil2.exists(file.getPath())) {
                Logger.info("GenerateAndShareTools", "Ignore , shareDialog: the file is not exist , " + file.getPath());
                return;
            }
        }

        // A share task still waiting in the queue is dropped, so only the newest file list gets a
        // dialog.
        if (shareTask != null) {
            MainHandler.getInstance().removeCallbacks(shareTask);
        }

        shareTask = new Runnable() {

            @Override
            public void run() {
                (new ShareDialog.ShareDialogBuilder(activity)).setMimeType("image/*").setFiles(files).setCancelable(false).build().show();
            }
        };
        MainHandler.getInstance().post(shareTask);
    }

    private void showProgress() {
        if (busy) {
            return;
        }
        BaseFragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The dialog is created once and reused across conversions until release sets it to null.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(activity);
        }
        progressDialog.show();
    }

    /**
     * After release the controller is spent: busy stays true, the dialog is dismissed and dropped,
     * the manager's pending tasks are cancelled and the Activity reference is cleared.
     */
    public void release() {
        if (busy) {
            return;
        }
        busy = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        Convert2PicManager.getInstance().cancelPendingTasks();
        activityRef.clear();
    }

    public void convert(final Convert2PicOptions options, final String pdfPath, final boolean isCloud, final ExportCallback callback) {

        // Cached path: File objects are built from the stored target paths and passed to callback,
        // then convertCallback reopens the preview without converting again.
        if (convertItem != null) {
            List<File> files = null;
            if (callback != null) {
                ArrayList<String> targets = convertItem.getTargetFilePaths();
                files = new ArrayList<File>(targets.size());
                for (String path : targets) {
                    files.add(new File(path));
                }
                callback.onSuccess(files);
            }
            convertCallback.onComplete(null);
            return;
        }

        if (!checkArguments(options)) {
            ToastUtil.show(getActivity().getBaseContext(), R.string.pdf_convert_pic_re_select_toast);
            return;
        }

        reportPageStats(options);

        // This wrapper is stored in the options. In both outcomes it forwards to the caller's
        // callback, hides the progress dialog and clears the params held by the manager's convert
        // params. Only on success, and only when the output is not being saved, does it open the
        // share dialog.
        options.setParams(new ExportCallback<List<File>>() {
            @Override
            public void onSuccess(List<File> files) {
                if (callback != null) {
                    callback.onSuccess(files);
                }

                dismissProgress();
                if (!options.isNeedSave()) {
                    showShareDialog(getActivity(), files);
                }
                Convert2PicManager.getInstance().getConvertParams().setParams(null);
            }

            @Override
            public void onFailed() {
                // Clearing convertItem on failure makes the next convert call run a full
                // conversion instead of reusing earlier targets.
                convertItem = null;

                if (callback != null) {
                    callback.onFailed();
                }

                dismissProgress();
                Convert2PicManager.getInstance().getConvertParams().setParams(null);
            }
        });

        // The dialog is shown before the tasks start so that it covers the whole generation.
        showProgress();

        Convert2PicManager.getInstance().startGenerateTasks(options, getActivity().getApplicationContext(), pdfPath, new ConvertListener.ConvertListenerAdapter() {
            @Override
            public void onComplete(ConvertListener.ConvertResult convertResult) {
                super.onComplete(convertResult);
                // The new item records the cloud flag, source path, method and time, and becomes
                // the value later convert calls reuse. ConvertTask then receives the result
                // through its own onComplete.
                convertItem = new ConverterItem();
                convertItem.setIsCloud(isCloud);
                convertItem.setSrcFilePaths(pdfPath);
                convertItem.setMethod("pdf2image");
                convertItem.setUpdateTime(System.currentTimeMillis());
                ConvertTask task = new ConvertTask(convertItem);
                task.onComplete(convertResult);
            }
        }, convertCallback);
    }
}
