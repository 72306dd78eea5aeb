/*
 * Builds a bottom-sheet chooser of conversion types for one file and sends the chosen type either
 * to a caller-supplied callback or to a privilege check that starts the conversion. The static
 * entry points check the path and type, then create a view model bound to the inflated layout.
 * They also wire the model's finish flag so that a change to it dismisses the sheet. The
 * constructor fills up to four option slots (label, icon, vip flag) from the file type: a pdf gets
 * four, and other supported types get only the first. A click turns the slot's label back into a
 * type string by matching it against the same formatted labels, logs analytics, hands the type off
 * and sets finish.
 */
package com.ixveno.pdf.converter.main.typeChoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Md5Util;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.TypeChooseBinding;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;

public class PDFConverterTypeChooseVM extends AndroidViewModel {

    /**
     * Builds the bottom sheet for choosing a conversion type.
     * Returns null when the file is missing or its type can't be converted.
     */
    @Nullable
    public static Dialog getDialog(@NonNull Activity activity, @NonNull String filePath,
            @Nullable ActionUtils.ActionCallback callback, String refer, String referDetail) {
        // An empty path is rejected before any file-system access.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // The existence check runs only without a callback, because a non-null callback receives
        // the chosen type instead of checkMember, so a path with no file on disk is still accepted
        // then.
        if (callback == null && !new File(filePath).exists()) {
            return null;
        }

        if (!isSupportType(filePath)) {
            ToastUtil.show(AppContextHolder.getContext2(), ResourceUtils.getString4(R.string.pdf_support_error));
            return null;
        }

        View dialogView = View.inflate(activity, R.layout.type_choose, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        PDFConverterTypeChooseVM viewModel = new PDFConverterTypeChooseVM(activity, filePath, callback);
        viewModel.setRefer(refer);
        viewModel.setReferDetail(referDetail);
        TypeChooseBinding binding = DataBindingUtil.bind(dialogView);
        binding.setViewModel(viewModel);
        // Any change of finish closes the sheet; converterClick sets it to true on every click, so
        // each click dismisses the dialog.
        viewModel.finish.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // When the activity has an intent, a non-empty refer is also stored on it under
        // "pdf_refer"; the model field already holds refer from setRefer either way.
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(refer)) {
                intent.putExtra("pdf_refer", refer);
            }
        } else {
            viewModel.refer = refer;
        }
        viewModel.referDetail = referDetail;
        dialog.setContentView(dialogView);
        // The material bottom-sheet container only exists after setContentView, so its background
        // must be set after the content.
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.drawable.util_dialog_bg_style);

        // Logged on every show, not once per dialog, with the refer values captured from this
        // call.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ConvertEvents.logConvertEvent("convert_popup_page", "show", "", "", refer, referDetail);
            }
        });
        return dialog;
    }

    /**
     * Whether the file is a pdf, excel, word, ppt or image file.
     */
    public static boolean isSupportType(String type) {
        // Despite its name, the parameter is a file path. The predicates match the constructor's
        // branches, so any path accepted here selects exactly one branch there.
        String sharePath = FilePathUtil
            .toSharePathOf(type);
        if (ConvertTypes.isPdf(sharePath)
            || ConvertTypes.isExcel(sharePath)
            || ConvertTypes.isWord(sharePath)
            || ConvertTypes.isPpt(sharePath)
            || ConvertTypes.isImage(sharePath)) {
            return true;
        }
        return false;
    }

    /**
     * Runs a privilege check for a one-file list. onDenied launches the conversion, and onResult
     * may delete the source. finish is null when called from startCloudConverter, hence the null
     * checks before setting it.
     */
    private static void checkMember(Activity activity, String filePath, String type, ObservableBoolean finish,
            boolean deleteSource, String refer, String referDetail) {
        CheckPdfMemberManager.getInstance().checkConverterPrivilege(activity, Collections.singletonList(filePath), type, refer, referDetail,
                new ConverterLauncher.PrivilegeCallback() {
                    @Override
                    public void onDenied() {
                        File file = new File(filePath);
                        PDFConverterProcedure.ConvertParam tmp;
                        // pdf2image and image2pdf return early and skip converterFile, the report
                        // and the finish post. In the dialog flow, converterClick still sets
                        // finish itself.
                        if (type.equals("pdf2image")) {
                            ConverterLauncher.convertPdfToImage(activity, filePath, deleteSource);
                            return;
                        } else if (type.equals("image2pdf")) {
                            PDFConverterProcedure.converterImage2Pdf(activity, refer, referDetail);
                            return;
                        } else {
                            // Every other type builds a ConvertParam from the absolute path with a
                            // notify callback bound to the same file, type and refer values.
                            tmp = PDFConverterProcedure.generateConvertParam(type, file.getAbsolutePath(),
                                deleteSource, refer, referDetail,
                                new PDFConvertTaskNotifyCallback(activity, file, type, true, refer, referDetail));
                        }
                        boolean localFile = FileUtil2.isLocalFile(file);
                        PDFConverterProcedure.converterFile(activity, localFile, tmp);

                        ConvertReporter.getInstance().reportNotificationConvert(17, type);

                        // Posted through the main handler, so the dismiss listener on finish runs
                        // there whatever thread delivers the callback.
                        MainHandler.sharedHandler().post(() -> {
                            if (finish != null) {
                                finish.set(true);
                            }
                        });
                    }

                    @Override
                    public void onResult(int privilegeType) {
                        File file = new File(filePath);
                        // deleteSource is true only from startCloudConverter; the dialog flow
                        // passes false, so its source file is kept. The delete result is only
                        // logged.
                        if (deleteSource) {
                            boolean result = file.delete();
                            Logger.debug("converter", "Cloud delete: " + result);
                        }
                        MainHandler.sharedHandler().post(() -> {
                            if (finish != null) {
                                finish.set(true);
                            }
                        });
                    }
                });
    }

    public static void startCloudConverter(@NonNull Activity parentActivity, @NonNull String filePath,
            @Nullable String convertType, String refer, String referDetail) {
        // A null or empty type shows the chooser, which may be null and is then not shown.
        // Otherwise the type runs at once with no finish flag and with deleteSource true.
        if (TextUtils.isEmpty(convertType)) {
            Dialog dialog = getDialog(parentActivity, filePath, null, refer, referDetail);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            checkMember(parentActivity, filePath, convertType, null, true, refer, referDetail);
        }
    }

    /**
     * Passes no callback, so the file must exist on disk for a dialog to be returned.
     */
    @Nullable
    public static Dialog getDialog(@NonNull Activity activity, @NonNull String filePath, String refer, String referDetail) {
        return getDialog(activity, filePath, null, refer, referDetail);
    }

    @Nullable
    public static Dialog getDialog(@NonNull Activity activity, @NonNull String filePath) {
        return getDialog(activity, filePath, null, null, null);
    }

    /**
     * pdf through image are localized labels cached at construction. They are used to build slot
     * text and to match it again on click.
     */
    private final String filePath;
    private final String pdf;
    private final String excel;
    private final String word;
    private final String ppt;
    private final String image;

    /**
     * The slots are bound by the layout; unused slots keep "" and a null drawable.
     */
    public ObservableField<String> firstText = new ObservableField<>("");
    public ObservableField<String> secondText = new ObservableField<>("");
    public ObservableField<String> thirdText = new ObservableField<>("");
    public ObservableField<String> fourthText = new ObservableField<>("");

    public ObservableField<Drawable> firstDrawable = new ObservableField<>();
    public ObservableField<Drawable> secondDrawable = new ObservableField<>();
    public ObservableField<Drawable> thirdDrawable = new ObservableField<>();
    public ObservableField<Drawable> fourthDrawable = new ObservableField<>();

    /**
     * Each flag holds PdfConverterMgr.isConvertible for its slot's type and stays false for unused
     * slots.
     */
    public ObservableBoolean firstVip = new ObservableBoolean(false);
    public ObservableBoolean secondVip = new ObservableBoolean(false);
    public ObservableBoolean thirdVip = new ObservableBoolean(false);
    public ObservableBoolean fourthVip = new ObservableBoolean(false);

    /**
     * Starts false; becoming true is what dismisses the dialog through the callback added in
     * getDialog.
     */
    private ObservableBoolean finish = new ObservableBoolean(false);
    /**
     * Held weakly, so get() can return null once the activity is gone, and that null is passed on
     * to TempPreferences and checkMember.
     */
    private WeakReference<Activity> mActivityRef = null;

    /**
     * When set, clicks hand the type to this callback instead of running checkMember.
     */
    @Nullable
    private final ActionUtils.ActionCallback chooseMethodCallback;

    private String refer;
    private String referDetail;

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    private PDFConverterTypeChooseVM(@NonNull Activity activity, String filePath,
            @Nullable ActionUtils.ActionCallback chooseMethodCallback) {
        super(activity.getApplication());

        this.filePath = filePath;
        this.chooseMethodCallback = chooseMethodCallback;

        Resources resources = activity.getResources();
        mActivityRef = new WeakReference<>(activity);

        pdf = resources.getString(R.string.pdf_text);
        excel = resources.getString(R.string.pdf_converter_excel);
        word = resources.getString(R.string.pdf_converter_word);
        ppt = resources.getString(R.string.pdf_converter_ppt);
        image = resources.getString(R.string.pdf_tab_image);

        // The branches are tested in order, so a path matching several predicates takes the first
        // one.
        String type = FilePathUtil
            .toSharePathOf(filePath);
        if (ConvertTypes.isPdf(type)) {

            firstText.set(resources.getString(R.string.pdf_converter_from_to, pdf, word));
            firstDrawable.set(resources.getDrawable(R.drawable.home_word_icon_normal));
            firstVip.set(PdfConverterMgr.getInstance().isConvertible("pdf2docx"));
            secondText.set(resources.getString(R.string.pdf_converter_from_to, pdf, excel));
            secondDrawable.set(resources.getDrawable(R.drawable.home_excel_icon_normal));
            secondVip.set(PdfConverterMgr.getInstance().isConvertible("pdf2xlsx"));
            thirdText.set(resources.getString(R.string.pdf_converter_from_to, pdf, ppt));
            thirdDrawable.set(resources.getDrawable(R.drawable.home_ppt_icon_normal));
            thirdVip.set(PdfConverterMgr.getInstance().isConvertible("pdf2pptx"));
            fourthText.set(resources.getString(R.string.pdf_converter_from_to, pdf, image));
            fourthDrawable.set(resources.getDrawable(R.drawable.home_image_icon_normal));
            fourthVip.set(PdfConverterMgr.getInstance().isConvertible("pdf2image"));
        } else if (ConvertTypes.isExcel(type)) {
            firstText.set(resources.getString(R.string.pdf_converter_from_to, excel, pdf));
            firstDrawable.set(resources.getDrawable(R.drawable.intent_excel_pdf));
            firstVip.set(PdfConverterMgr.getInstance().isConvertible("xlsx2pdf"));
        } else if (ConvertTypes.isWord(type)) {
            firstText.set(resources.getString(R.string.pdf_converter_from_to, word, pdf));
            firstDrawable.set(resources.getDrawable(R.drawable.intent_word_pdf));
            firstVip.set(PdfConverterMgr.getInstance().isConvertible("docx2pdf"));
        } else if (ConvertTypes.isPpt(type)) {
            firstText.set(resources.getString(R.string.pdf_converter_from_to, ppt, pdf));
            firstDrawable.set(resources.getDrawable(R.drawable.intent_ppt_pdf));
            firstVip.set(PdfConverterMgr.getInstance().isConvertible("pptx2pdf"));
        } else if (ConvertTypes.isImage(type)) {
            firstText.set(resources.getString(R.string.pdf_converter_from_to, image, pdf));
            firstDrawable.set(resources.getDrawable(R.drawable.intent_image_pdf));
            firstVip.set(PdfConverterMgr.getInstance().isConvertible("image2pdf"));
        }
    }

    /**
     * Each slot passes its current label, which converterClick turns back into a type.
     */
    public void firstClick(View v) {
        converterClick(v, firstText.get());
    }

    public void secondClick(View v) {
        converterClick(v, secondText.get());
    }

    public void thirdClick(View v) {
        converterClick(v, thirdText.get());
    }

    public void fourthClick(View v) {
        converterClick(v, fourthText.get());
    }

    /**
     * The label is rebuilt from application resources and compared with text built from activity
     * resources in the constructor, so both must format alike for a match. The checks are
     * independent ifs, so if two labels were equal the last match would win. An empty slot label
     * matches nothing and leaves convertType "".
     */
    private void converterClick(View view, String text) {

        Resources resources = getApplication().getResources();
        String convertType = "";
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, pdf, word))) {
            convertType = "pdf2docx";
            ConvertEvents.logConvertEvent("convert_popup_pdftoword_btn", "click", "", "", refer, referDetail);
        }
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, pdf, excel))) {
            convertType = "pdf2xlsx";
            ConvertEvents.logConvertEvent("convert_popup_pdftoexcel_btn", "click", "", "", refer, referDetail);
        }
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, pdf, ppt))) {
            convertType = "pdf2pptx";
            ConvertEvents.logConvertEvent("convert_popup_pdftoppt_btn", "click", "", "", refer, referDetail);
        }
        // pdf2image and image2pdf log no popup click event here.
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, pdf, image))) {
            convertType = "pdf2image";
        }
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, word, pdf))) {
            convertType = "docx2pdf";
            ConvertEvents.logConvertEvent("convert_popup_wordtopdf_btn", "click", "", "", refer, referDetail);
        }
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, excel, pdf))) {
            convertType = "xlsx2pdf";
            ConvertEvents.logConvertEvent("convert_popup_exceltopdf_btn", "click", "", "", refer, referDetail);
        }
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, ppt, pdf))) {
            convertType = "pptx2pdf";
            ConvertEvents.logConvertEvent("convert_popup_ppttopdf_btn", "click", "", "", refer, referDetail);
        }
        if (text.equals(resources.getString(R.string.pdf_converter_from_to, image, pdf))) {
            convertType = "image2pdf";
        }
        // Set on every click, including when no type matched, before any hand-off.
        TempPreferences.setConverterTaskRunning(mActivityRef.get(), true);

        // Sent for every type except pdf2image, including an unmatched empty type. The file's MD5
        // is computed on each click.
        if(!"pdf2image".equalsIgnoreCase(convertType)) {
            Bundle bundle = new Bundle();
            bundle.putString("item", "fileclick_btn");
            bundle.putString("action", "click");
            bundle.putString("refer", refer);
            bundle.putString("format", FileUtil2.getExtension(filePath));
            bundle.putString("file_md5", Md5Util.getFileMd5(filePath));
            Analytics.sendEvent("file_click", bundle);
        }

        if (!TextUtils.isEmpty(convertType)) {
            if (chooseMethodCallback != null) {
                chooseMethodCallback.onAction(convertType);
            } else {
                // The dialog flow passes its finish flag and keeps the source file.
                checkMember(mActivityRef.get(), filePath, convertType, finish, false, refer, referDetail);
            }
        }
        // Set whatever happened above. ObservableBoolean notifies only on a change, so the later
        // set(true) calls from checkMember's callbacks do not fire the dismiss listener again.
        finish.set(true);
    }
}
