/*
 * Backs the home screen with a bound title, a loading flag and one click handler per conversion
 * card. Each handler sends a "home_page" click event and then opens the document chooser route
 * with a file type code, the conversion method, a choice mode and referral fields. Image to PDF
 * instead calls PDFConverterProcedure directly. When the hosting BaseActivity lacks its
 * permissions, the same action is deferred through runAfterPermissions.
 */
package com.ixveno.pdf.converter.home2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;

public final class HomeViewModel extends AndroidViewModel {

    public ObservableField<String> titleText = new ObservableField<>("");
    public ObservableBoolean loading = new ObservableBoolean();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * HomeFragment calls this each time its page is shown.
     */
    public void onVisible() {

    }

    public void onExcelToPdfClick(View view) {
        trackClick("excel_to_pdf");
        launchConverter(view.getContext(), 3, "xlsx2pdf", true, "home_page", "home_excel_pdf");
    }

    public void onImageToPdfClick(View view) {
        trackClick("image_to_pdf");

        // Casts the view's context, so the card must sit in a BaseActivity.
        BaseActivity activity = (BaseActivity) view.getContext();
        if (!activity.hasAllPermissions()) {
            activity.runAfterPermissions(() -> {
                PDFConverterProcedure.converterImage2Pdf(view.getContext(), "home_page", "home_image_pdf");
            });
        } else {
            PDFConverterProcedure.converterImage2Pdf(view.getContext(), "home_page", "home_image_pdf");
        }
    }

    public void onPdfToExcelClick(View view) {
        trackClick("pdf_to_excel");
        launchConverter(view.getContext(), 4, "pdf2xlsx", true, "home_page", "home_pdf_excel");
    }

    public void onPdfToImageClick(View view) {
        trackClick("pdf_to_image");
        // Passes false for the choice-mode flag, unlike the other chooser launches.
        launchConverter(view.getContext(), 4, "pdf2image", false, "home_page", "home_pdf_image");
    }

    public void onPdfToPptClick(View view) {
        trackClick("pdf_to_ppt");
        launchConverter(view.getContext(), 4, "pdf2pptx", true, "home_page", "home_pdf_ppt");
    }

    public void onPdfToWordClick(View view) {
        trackClick("pdf_to_word");
        launchConverter(view.getContext(), 4, "pdf2docx", true, "home_page", "home_pdf_word");
    }

    public void onPptToPdfClick(View view) {
        trackClick("ppt_to_pdf");
        launchConverter(view.getContext(), 2, "pptx2pdf", true, "home_page", "home_ppt_pdf");
    }

    public void onWordToPdfClick(View view) {
        trackClick("word_to_pdf");
        launchConverter(view.getContext(), 1, "docx2pdf", true, "home_page", "home_word_pdf");
    }

    /**
     * type is the chooser's file suffix code: every PDF-source conversion passes 4, while Word,
     * PowerPoint and Excel to PDF pass 1, 2 and 3. The cast requires the context to be a
     * BaseActivity.
     */
    private void launchConverter(Context context, int type, String convertMethod, boolean isMultiChoice, String refer, String referDetail) {
        BaseActivity activity = (BaseActivity) context;
        if (!activity.hasAllPermissions()) {
            // Navigation waits until the start permissions are granted.
            activity.runAfterPermissions(() -> {
                // navigateAfterLogin forwards unchanged to navigateToChooser, so the deferred and
                // direct branches open the same route with the same extras.
                navigateAfterLogin(context, type, convertMethod, isMultiChoice, refer, referDetail);
            });
        } else {
            navigateToChooser(context, type, convertMethod, isMultiChoice, refer, referDetail);
        }
    }

    private void navigateAfterLogin(Context context, int type, String convertMethod, boolean isMultiChoice, String refer, String referDetail) {
        navigateToChooser(context, type, convertMethod, isMultiChoice, refer, referDetail);
    }

    private void navigateToChooser(Context context, int type, String convertMethod, boolean isMultiChoice, String refer, String referDetail) {
        // The extras carry the choice mode, the referral page and detail, a guide-dialog flag set
        // to true, the suffix code and the method key.
        ARouter.getInstance().build("/document/all/activity")
                .withBoolean("all_document_choose_mode", isMultiChoice)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("all_document_choose_mode_guide_dialog", true)
                .withInt("_converter_file_suffix", type)
                .withString("_converter_method", convertMethod)
                .navigation(context);
    }

    /**
     * Reports a card click under the "home_page" event with its item name and the action "click".
     */
    private void trackClick(String item){
        Bundle param = new Bundle();
        param.putString("item", item);
        param.putString("action", "click");
        Analytics.sendEvent("home_page", param);
    }
}
