/*
 * Backs the home tiles: each click handler maps a tile to a converter method, opens the document
 * picker route through openConverter and logs a click id. Image to PDF is the one tile that skips
 * the picker and calls PDFConverterProcedure directly. The view model also holds the count text
 * and unlimited flag that the home fragment writes.
 */
package com.ixveno.pdf.converter.main.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;

import com.ixveno.pdf.converter.convert.PDFConverterProcedure;

public final class PDFHomeVM extends AndroidViewModel {

    //转换次数文本
    public ObservableField<String> converterCountText = new ObservableField<>("");
    /**
     * True when the user has no conversion limit; written by the home fragment together with
     * converterCountText.
     */
    public ObservableBoolean isUnlimited = new ObservableBoolean();

    public PDFHomeVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Logs analytics event 1 with the method name under the key type.
     */
    private void reportEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("type", eventName);
        AnalyticsManager.getInstance().logEvent(1, bundle);
    }

    private void reportClick(String eventId) {
        AnalyticsManager.getInstance().logClick(eventId);
    }

    public void onExcelToPdfClick(View v) {
        // Click ids differ from method names for the Office formats: excel2pdf is logged while
        // xlsx2pdf is the method, and likewise for word and ppt.
        openConverter(v.getContext(), 3, "xlsx2pdf", true);
        reportClick("excel2pdf");
    }

    public void onImageToPdfClick(View v) {
        PDFConverterProcedure.converterImage2Pdf(v.getContext());
        reportClick("image2pdf");
    }

    public void onPdfToExcelClick(View v) {
        openConverter(v.getContext(), 4, "pdf2xlsx", true);
        reportClick("pdf2excel");
    }

    public void onPdfToImageClick(View v) {
        // The only picker launch with all_document_choose_mode false.
        openConverter(v.getContext(), 4, "pdf2image", false);
        reportClick("pdf2image");

    }

    public void onPdfToPptClick(View v) {
        openConverter(v.getContext(), 4, "pdf2pptx", true);
        reportClick("pdf2ppt");
    }

    public void onPdfToWordClick(View v) {
        openConverter(v.getContext(), 4, "pdf2docx", true);
        reportClick("pdf2word");
    }

    public void onPptToPdfClick(View v) {
        openConverter(v.getContext(), 2, "pptx2pdf", true);
        reportClick("ppt2pdf");
    }

    public void onWordToPdfClick(View v) {
        openConverter(v.getContext(), 1, "docx2pdf", true);
        reportClick("word2pdf");
    }


    private void openConverter(final Context context, final int suffix, final String method, final boolean allDocumentChoosable) {
        // pdf2image sends no type event; every other method is logged before the member check, so
        // the event is recorded even when navigation then stops.
        if (!method.equals("pdf2image")) {
            reportEvent(method);
        }
        if (method.equals("pdf2docx") || method.equals("pdf2xlsx") || method.equals("pdf2pptx")) {
            // Only the three PDF-to-Office methods are gated; when isShowMemberDialog returns
            // false the picker is not opened.
            if (!CheckPdfMemberManager.getInstance().isShowMemberDialog(context)) {
                return;
            }
        }

        // Extras give the picker the source suffix code (4 for each PDF source, and 1, 2 and 3 for
        // the Word, PowerPoint and Excel sources) and the method to run.
        ARouter.getInstance().build("/document/all/activity")
                .withBoolean("all_document_choose_mode", allDocumentChoosable)
                .withInt("_converter_file_suffix", suffix)
                .withString("_converter_method", method)
                .navigation(context);
    }

}
