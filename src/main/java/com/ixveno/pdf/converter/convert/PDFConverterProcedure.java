/*
 * Starts document conversions and the two image routes. generateConvertParam wraps a ConverterItem
 * with an ordered listener list: a ConvertTask, then a usage-count listener, then the caller's
 * listeners. converterFile drops parameters whose first source file is missing, unreadable or of
 * the wrong type, asks about mobile data when needed, and hands each remaining one to
 * ConvertManager. PDF-to-image and image-to-PDF go through a privilege check whose onDenied
 * callback carries on. ImageToPdfTask then asks for a name, writes the PDF off the main thread and
 * saves a history record.
 */
package com.ixveno.pdf.converter.convert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TintContextWrapper;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.Md5Util;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.manager.ConvertTask;
import cn.norvavio.pdf.converter.library.helper.MobileTrafficUtil;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.util.PictureSaver;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ConverterItemUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.Preconditions2;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ShareUtils;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.textfield.TextInputLayout;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PDFConverterProcedure {

    private static final String TAG = "converter";

    /**
     * Pairs one item with the listener list that receives its events. The list is mutable so
     * callers can reorder or remove listeners before converterFile runs. notifyError walks this
     * same list, and the same list is passed to ConvertManager.
     */
    public static class ConvertParam {
        private ConverterItem item;
        private List<ConvertListener> callbacks = new ArrayList<>();

        /**
         * adjust the order of ConvertListeners will make sure the logic you want.
         * you can remove or add some callbacks as you want.
         */
        public List<ConvertListener> getCallbacks() {
            return callbacks;
        }

        public ConverterItem getItem() {
            return item;
        }

        //use generate function instead
        private ConvertParam() {
        }
    }

    /**
     * generate convert param, caller only need to use the returned object to do the all operations.
     */
    @NonNull
    public static ConvertParam generateConvertParam(@NonNull ConverterItem item, @NonNull ConvertListener... convertListeners) {
        ConvertParam convertParam = new ConvertParam();
        convertParam.item = item;
        // ConvertTask goes in at index 0 so it hears each event before any other listener. The
        // usage-count listener follows, and the caller's listeners come last in the order given.
        // The count is posted only on completion, and only for methods that PdfConverterMgr
        // reports as convertible.
        convertParam.getCallbacks().add(0, new ConvertTask(item));
        convertParam.getCallbacks().add(new ConvertListener.ConvertListenerAdapter() {
            @Override
            public void onComplete(ConvertListener.ConvertResult result) {
                if (PdfConverterMgr.getInstance().isConvertible(result.getItem().getMethod())) {
                    CheckPdfMemberManager.getInstance().postConvertCountAdd(result);
                }
            }
        });
        // A null listener array fails checkNotNull here, after the two built-in listeners have
        // already been added.
        convertParam.getCallbacks().addAll(Arrays.asList(Preconditions2.checkNotNull(convertListeners, "Callback can't be null")));
        return convertParam;
    }

    @NonNull
    public static ConvertParam generateConvertParam(@NonNull String method,
                                                    @NonNull String filePath,
                                                    String refer, String referDetail,
                                                    @NonNull ConvertListener... convertListeners) {
        // Same as the cloud overload with cloud left null (not a cloud file).
        return generateConvertParam(method, filePath, null, refer, referDetail, convertListeners);
    }

    /**
     * generate convert param, caller only need to use the returned object to do the all operations.
     */
    @NonNull
    public static ConvertParam generateConvertParam(@NonNull String method,
                                                    @NonNull String filePath, Boolean cloud,
                                                    String refer, String referDetail,
                                                    @NonNull ConvertListener... convertListeners) {
        // Builds a new item with a single source path. A null cloud value becomes false through
        // Boolean.TRUE.equals, while a null method or path fails checkNotNull before being stored.
        ConverterItem item = new ConverterItem();
        item.setMethod(Preconditions2.checkNotNull(method, "Convert method can't be null"));
        item.setRefer(refer);
        item.setReferDetail(referDetail);
        item.setSrcFilePaths(Preconditions2.checkNotNull(filePath, "File path can't be null"));
        item.setIsCloud(Boolean.TRUE.equals(cloud));
        return generateConvertParam(item, convertListeners);
    }

    public static void converterFile(@NonNull Activity activity, @NonNull ConvertParam... convertParams) {
        // Copied into an ArrayList because the List overload removes invalid parameters through
        // its iterator. The fixed-size list from Arrays.asList would reject that with
        // UnsupportedOperationException.
        List<ConvertParam> convertParamList = new ArrayList<>(convertParams == null ? 0 : convertParams.length);
        convertParamList.addAll(Arrays.asList(convertParams));
        converterFile(activity, convertParamList);
    }

    /**
     * Stamps the password-dialog flag on every item before validation, so parameters dropped later
     * still carry it.
     */
    public static void converterFile(@NonNull Activity activity, boolean showDialog, @NonNull ConvertParam... convertParams) {
        for (ConvertParam param : convertParams) {
            ConverterItem item = param.getItem();
            item.setShowPasswordDialog(showDialog);
        }
        converterFile(activity, convertParams);
    }

    /**
     * Same as the array form, except that the given list itself is pruned later by the List
     * overload, so it must support removal.
     */
    public static void converterFile(@NonNull Activity activity, boolean showDialog, @NonNull List<ConvertParam> convertParams) {
        for (ConvertParam param : convertParams) {
            ConverterItem item = param.getItem();
            item.setShowPasswordDialog(showDialog);
        }
        converterFile(activity, convertParams);
    }

    public static void converterFile(@NonNull Activity activity, @NonNull List<ConvertParam> convertParams) {
        //check file path params
        Iterator<ConvertParam> iterator = convertParams.iterator();
        // Removes bad parameters from the caller's list in place. Each dropped parameter has
        // already had its error sent by localFileCorrect, and a fully invalid list stops at the
        // size check with nothing started.
        while (iterator.hasNext()) {
            ConvertParam param = iterator.next();
            if (!localFileCorrect(param)) {
                Logger.warn(TAG, "Local file error ...");
                iterator.remove();
            }
        }
        Logger.debug(TAG, "Length: " + convertParams.size());
        if (convertParams.size() < 1) {
            return;
        }

        // Starts at once when mobile traffic is allowed or mobile data is not the active network.
        // Otherwise the dialog decides, and declining sends error 155 to every listener of every
        // remaining parameter.
        if (MobileTrafficUtil.isMobileTrafficAllowed(activity.getApplicationContext())
                || !MobileTrafficUtil.isMobileNetworkActive(activity.getApplicationContext())) {
            convertFile(activity, convertParams);
        } else {
            MobileTrafficUtil.showMobileTrafficDialog(activity, new MobileTrafficUtil.MobileTrafficCallback() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        convertFile(activity, convertParams);
                    } else {
                        for (ConvertParam param : convertParams) {
                            notifyError(param, 155);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the first source path becomes the File handed to ConvertManager. The item keeps its
     * full path list, and the parameter's listener list is passed as is.
     */
    private static void convertFile(@NonNull Activity activity, List<ConvertParam> convertParams) {
        for (ConvertParam param : convertParams) {
            ConverterItem item = param.getItem();
            File file = new File(item.getSrcFilePaths().get(0));
            ConvertManager.getInstance().convert(file, item, activity, param.getCallbacks());
        }
    }

    // unwraps appcompat's tint wrapper to reach the hosting activity
    private static Activity getActivityFromContext(Context context) {
        // Unwraps only one TintContextWrapper level. Any other non-Activity context, or a wrapper
        // whose base is not an Activity, yields null.
        if (context instanceof TintContextWrapper) {
            context = ((TintContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Checks run in order and stop at the first failure. No source paths gives 156, a missing or
     * unreadable first path gives 153, and a first path whose type does not fit the method gives
     * 156. Only the first path is checked, and a method not listed below skips the type check. A
     * null parameter returns false without notifying anyone, since it has no listeners to notify.
     */
    private static boolean localFileCorrect(ConvertParam param) {
        if (param == null) {
            return false;
        }
        ArrayList<String> paths = param.item.getSrcFilePaths();
        if (paths == null || paths.size() < 1) {
            notifyError(param, 156);
            return false;
        }
        File file = new File(paths.get(0));
        if (!file.exists() || !file.canRead()) {
            notifyError(param, 153);
            return false;
        }

        // The type checks receive the path as converted by FilePathUtil.toSharePathOf rather than
        // the raw path, and the same string appears in the debug logs.
        String sharePath = FilePathUtil.toSharePathOf(paths.get(0));
        if (param.item.getMethod().equals("pdf2docx")
                || param.item.getMethod().equals("pdf2pptx")
                || param.item.getMethod().equals("pdf2xlsx")
                || param.item.getMethod().equals("pdf2image")) {
            if (!ConvertTypes.isPdf(sharePath)) {
                Logger.debug(TAG, "Method is " + param.item.getMethod() + " but file is " + sharePath);
                notifyError(param, 156);
                return false;
            }
        } else if (param.item.getMethod().equals("docx2pdf")) {
            if (!ConvertTypes.isWord(sharePath)) {
                Logger.debug(TAG, "Method is " + param.item.getMethod() + " but file is " + sharePath);
                notifyError(param, 156);
                return false;
            }
        } else if (param.item.getMethod().equals("pptx2pdf")) {
            if (!ConvertTypes.isPpt(sharePath)) {
                Logger.debug(TAG, "Method is " + param.item.getMethod() + " but file is " + sharePath);
                notifyError(param, 156);
                return false;
            }
        } else if (param.item.getMethod().equals("xlsx2pdf")) {
            if (!ConvertTypes.isExcel(sharePath)) {
                Logger.debug(TAG, "Method is " + param.item.getMethod() + " but file is " + sharePath);
                notifyError(param, 156);
                return false;
            }
        } else if (param.item.getMethod().equals("image2pdf")) {
            if (!ConvertTypes.isImage(sharePath)) {
                Logger.debug(TAG, "Method is " + param.item.getMethod() + " but file is " + sharePath);
                notifyError(param, 156);
                return false;
            }
        }

        return true;
    }

    /**
     * Delivers the code to every listener in list order, including the ConvertTask at index 0 and
     * the usage-count listener.
     */
    private static void notifyError(ConvertParam param, @ErrorCode int errorCode) {
        for (ConvertListener callback : param.getCallbacks()) {
            callback.onError(errorCode);
        }
    }

    /**
     * Refer values come from the hosting activity's intent extras only when the context is an
     * Activity; otherwise they stay empty. An intent lacking an extra gives null for it. The click
     * event is sent only in the Activity case.
     */
    public static void converterPdf2Image(@NonNull Context context,
                                          @NonNull String pdfFile, boolean isCloud
    ) {
        String refer = "", referDetail = "";
        if (context instanceof Activity) {
            refer = ((Activity) context).getIntent() != null ? ((Activity) context).getIntent().getStringExtra("pdf_refer") : "";
            referDetail = ((Activity) context).getIntent() != null ? ((Activity) context).getIntent().getStringExtra("pdf_refer_detail") : "";

            Bundle bundle = new Bundle();
            bundle.putString("item", "fileclick_btn");
            bundle.putString("action", "click");
            bundle.putString("refer", refer);
            bundle.putString("format", FileUtil2.getExtension(pdfFile));
            bundle.putString("file_md5", Md5Util.md5(pdfFile));
            Analytics.sendEvent("file_click", bundle);

        }
        // New locals are needed because refer and referDetail are reassigned above, and the
        // anonymous callback can capture only effectively final variables.
        String finalRefer = refer;
        String finalReferDetail = referDetail;
        // getActivityFromContext passes null when the context is neither an Activity nor a wrapped
        // one. The picture screen opens from onDenied with the path, refer data, cloud flag and a
        // need-save flag set to true.
        CheckPdfMemberManager.getInstance().checkConverterPrivilege(getActivityFromContext(context),
                Collections.singletonList(pdfFile),
                "pdf2image",
                finalRefer, finalReferDetail, new ConverterLauncher.PrivilegeCallback() {
                    @Override
                    public void onDenied() {
                        ARouter.getInstance().build("/converterLibrary/Convert2PicActivity")
                                .withString("key_convert2pic_file_path", pdfFile)
                                .withString("pdf_refer", finalRefer)
                                .withString("pdf_refer_detail", finalReferDetail)
                                .withBoolean("key_convert2pic_cloud", isCloud)
                                .withBoolean("key_convert2pic_need_save", true)
                                .navigation(context);
                    }
                });
    }

    /**
     * Opens the picture chooser with scan_fragment set to 1 and forwards the refer data; no
     * conversion happens here.
     */
    public static void converterImage2Pdf(@NonNull Context context, String refer, String referDetail) {
        ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                .withInt("scan_fragment", 1)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(context);
    }


    /**
     * Does nothing for a null or empty path array. Otherwise each call creates and starts its own
     * task, and the work carries on from that task's privilege callback.
     */
    public static void convertImage2Pdf(@NonNull BaseActivity activity, String refer, String referDetail, @NonNull String... srcPaths) {
        if (srcPaths == null || srcPaths.length <= 0) {
            return;
        }
        new ImageToPdfTask(activity, refer, referDetail, srcPaths).start();
    }

    /**
     * Runs one image-to-PDF save. start runs the privilege check, whose onDenied posts the save
     * dialog to the main thread. Confirming a new name runs convertToPdf on a background thread,
     * which writes the file, records the item and posts the result dialog. The activity is held
     * only through a SoftReference, so steps recheck it and stop through reportFailure once it is
     * gone, finishing or the task is cancelled.
     */
    private static class ImageToPdfTask implements Converter {
        private final String convertKey = "convert_image_2_pad";
        private final SoftReference<BaseActivity> activityRef;
        private final String[] srcPaths;
        /**
         * History record filled in by convertToPdf and persisted through onTaskUpdated.
         */
        private final ConverterItem item;
        private String refer;
        private String referDetail;
        private boolean cancelled = false;

        public ImageToPdfTask(BaseActivity activity, String refer, String referDetail, String... srcPaths) {
            activityRef = new SoftReference<>(activity);
            this.srcPaths = srcPaths;
            this.item = new ConverterItem();
            this.refer = refer;
            this.referDetail = referDetail;
        }

        /**
         * Looks up error text for the code; any exception in that lookup leaves the message empty,
         * so the failure is still logged. Hiding progress is posted to the main thread and skipped
         * when the activity is gone or finishing.
         */
        private void reportFailure(int errorCode) {
            String message = "";
            try {
                message = ResourceUtils.getString4(ConvertManager.getErrorInfo(errorCode).getStringRes());
            } catch (Exception e) {
                // no message for this error code, report an empty one
            }

            ConvertEvents.logConvertState("save_state", refer, referDetail, "false", message);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    activityRef.get().dismissProgress();
                }
            });
        }

        /**
         * True after cancel() or once the activity has been collected or is finishing;
         * convertToPdf calls it between its steps.
         */
        private boolean isAborted() {
            return cancelled || activityRef.get() == null || activityRef.get().isFinishing();
        }

        private void setUiBusy() {
            BaseActivity activity = activityRef.get();
            activity.showProgress(false);
        }

        /**
         * When queryItem finds a record, its task id is copied onto this item before saving, so
         * the saved record carries that id. With null, the item is saved with whatever task id it
         * already has.
         */
        private void onTaskUpdated(ConverterItem converterItem) {
            if (converterItem != null) {
                item.setTaskId(converterItem.getTaskId());
            }
            ConverterItemUtil.saveItem(item);
        }

        /**
         * Runs on the main thread through the posted runnable. It logs completion, hides progress
         * and offers two choices: the positive button opens the converted result for the source
         * list, and the negative one finishes the activity.
         */
        private void showResultDialog(String dstPath, final ArrayList srcList) {
            if (activityRef.get() == null) {
                return;
            }
            final BaseActivity activity = activityRef.get();
            if (activity.isFinishing()) {
                return;
            }
            ConvertEvents.logConvertCompletedAsync(activity, "", new File(dstPath), "");
            activity.dismissProgress();
            ConvertEvents.logConvertStateBasic("save_state", refer, referDetail, "true");
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setTitle(new File(dstPath).getName())
                    .setMessage(2131756213)
                    .setPositiveButton(2131756197,
                            (dialog, which) ->
                                    PDFConverterShareOpenActivity.openConvertedResult(
                                            activity,
                                            srcList,
                                            "image2pdf",
                                            "converting_click"))
                    .setNegativeButton(2131756214, (dialog, which) -> activity.finish())
                    .show();
        }

        /**
         * Runs on a BackgroundExecutor thread. The item first gets state -2147483645 and progress
         * 0, then PictureSaver writes one picture entry per source path in the given order. Abort
         * checks between the steps report 155.
         */
        private void convertToPdf(final String dstFilePath) {
            if (isAborted()) {
                reportFailure(155);
                return;
            }
            // Progress is shown by posting to the main thread, since this method runs off it.
            MainHandler.getInstance().post(() -> setUiBusy());
            if (isAborted()) {
                reportFailure(155);
                return;
            }
            if (isAborted()) {
                reportFailure(155);
                return;
            }

            item.setState(-2147483645);
            item.setProgress(0);
            long now = System.currentTimeMillis();
            item.setUpdateTime(now);
            item.setMethod("image2pdf");
            item.setRefer(refer);
            item.setReferDetail(referDetail);
            item.setSrcFilePaths(srcPaths);
            if (isAborted()) {
                reportFailure(155);
                return;
            }

            final List<PictureItem> items = new ArrayList<>();
            final ArrayList srcList = new ArrayList();
            PictureItem pictureItem = null;
            for (String srcPath : srcPaths) {
                pictureItem = new PictureItem();
                pictureItem.setPath(srcPath);
                items.add(pictureItem);
                srcList.add(srcPath);
            }

            // The returned page count is the only success signal checked: zero or less reports
            // error 160, after a last abort check.
            int pageCount = PictureSaver.saveAsPdf(activityRef.get(), dstFilePath, items);
            if (isAborted()) {
                reportFailure(155);
                return;
            }
            if (pageCount <= 0) {
                reportFailure(160);
                return;
            }

            // Setting state Integer.MIN_VALUE together with the target path is the combination
            // ConvertItemStatus.updateExistByFiles uses to check the target instead of the
            // sources.
            item.setState(Integer.MIN_VALUE);
            item.setProgress(100);
            item.setTargetFilePaths(dstFilePath);
            String fileName = FileUtil2.getFileName(dstFilePath);
            // Cuts from the last dot, so a name "Report.v2.pdf" becomes "Report.v2"; a name
            // without a dot is kept whole.
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                fileName = fileName.substring(0, index);
            }
            item.setNewFileName(fileName);
            // Finds any record with the same sources and method so onTaskUpdated can carry over
            // its task id before saving.
            ConverterItemUtil.queryItem(item.getSrcFilePaths(),
                    item.getMethod(),
                    converterItem -> onTaskUpdated(converterItem));
            if (isAborted()) {
                reportFailure(155);
                return;
            }
            MainHandler.getInstance().post(() -> showResultDialog(dstFilePath, srcList));
        }

        /**
         * Shows a non-cancelable name dialog prefilled with a default title; it returns early when
         * the task is already aborted.
         */
        private void showSaveDialog(String refer, String referDetail) {
            if (isAborted()) {
                return;
            }
            final Activity activity = activityRef.get();
            final String defaultTitle = ResourceUtils.getString4(2131756320);
            AlertDialogWrapper.create(activity, activity.getString(2131756513), activity.getString(2131756512), 0)
                    .builder()
                    .setCancelable(false)
                    .setInput(defaultTitle,
                            activity.getResources().getString(2131756511))
                    .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})//添加文件最大80个字符

                    .setInputPositiveButton(activity.getResources().getString(2131756510),
                            new InputConfirmListener() {
                                private void startConvert(final String path) {
                                    convertToPdf(path);
                                }

                                // The dialog stays open with a toast when the fixed name is empty
                                // or the target file already exists. Only a new path dismisses it
                                // and starts convertToPdf on a background thread.
                                @Override
                                public void onInputConfirmed(DialogInterface dialog,
                                                             int which, TextInputLayout inputLayout, CharSequence input) {
                                    // 获取输入结果
                                    String dstFilePath;
                                    // The PDF is written to the save directory as the entered name
                                    // plus ".pdf".
                                    String saveDir = AppPaths.SAVE_DIR;
                                    String filename =
                                            inputLayout.getEditText().getText().toString();
                                    // The entered name is adjusted against the save directory
                                    // before the empty check, so the check and the final path both
                                    // use the adjusted name.
                                    filename = ShareUtils.fixFileName(saveDir, filename);
                                    if (FileUtil2.isEmpty(filename)) {
                                        ToastUtil.show(activity, 2131756932);
                                    } else {
                                        dstFilePath = new File(saveDir, filename + ".pdf").getAbsolutePath();
                                        if (FileUtil2.exists(dstFilePath)) {
                                            ToastUtil.show(activity, 2131756810);
                                        } else {
                                            BackgroundExecutor.execute(() -> startConvert(dstFilePath));
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            },
                            -1)
                    //取消操作
                    .setNegativeButton(activity.getString(2131756762),
                            (dialog, which) -> {
                                // Cancelling only logs a false save state and closes the dialog;
                                // no conversion has started at this point.
                                ConvertEvents.logConvertState("save_state", refer, referDetail, "false", "task canceled");
                                dialog.dismiss();
                            })
                    .setOnShowListener(dialog -> MainHandler.getInstance().getHandler().postDelayed(() ->
                            SoftKeyboardUtil.showSoftKeyboard(activity.getWindow().getDecorView()), 200)).show();
        }

        /**
         * This task takes no listeners; both registration methods throw RuntimeException.
         */
        @Override
        public void addListener(ConvertListener l) {
            throw new RuntimeException("Can't be invoke");
        }

        @Override
        public void removeListener(ConvertListener l) {
            throw new RuntimeException("Can't be invoke");
        }

        /**
         * Only sets the flag; work already running stops at its next isAborted check.
         */
        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void start() {
            // The flow carries on from onDenied. The save dialog is posted to the main thread
            // because showing it touches the UI.
            CheckPdfMemberManager.getInstance().checkConverterPrivilege(activityRef.get(),
                    Arrays.asList(srcPaths),
                    "image2pdf",
                    refer, referDetail, new ConverterLauncher.PrivilegeCallback() {
                        private void openSaveDialog() {
                            showSaveDialog(refer, referDetail);
                        }

                        @Override
                        public void onDenied() {
                            MainHandler.getInstance().post(() -> {
                                openSaveDialog();
                            });

                        }
                    });
        }
    }
}
