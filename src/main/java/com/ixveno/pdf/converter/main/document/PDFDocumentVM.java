/*
 * Handles the documents page's convert buttons. Word, ppt, excel and pdf each open the type
 * document screen through ARouter with a file-type number in "_converter_file_suffix", while image
 * hands off to PDFConverterProcedure. Every click then logs its type name to AnalyticsManager.
 */
package com.ixveno.pdf.converter.main.document;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.analytics.AnalyticsManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;

/**
 * 文档
 */
public final class PDFDocumentVM extends AndroidViewModel {

    public PDFDocumentVM(@NonNull Application application) {
        super(application);
    }

    /**
     * word 类型转换
     */
    public void onWordClick(View view) {
        openTypeActivity(1);
        AnalyticsManager.getInstance().logConvertType("word");
    }

    /**
     * ppt 类型转换
     */
    public void onPptClick(View view) {
        openTypeActivity(2);
        AnalyticsManager.getInstance().logConvertType("ppt");
    }

    /**
     * excel 类型转换
     */
    public void onExcelClick(View view) {
        openTypeActivity(3);
        AnalyticsManager.getInstance().logConvertType("excel");
    }

    /**
     * pdf 类型转换
     */
    public void onPdfClick(View view) {
        openTypeActivity(4);
        AnalyticsManager.getInstance().logConvertType("pdf");
    }

    /**
     * Only the suffix number goes with the route: 1 for word, 2 for ppt, 3 for excel and 4 for
     * pdf, as set by the handlers above.
     */
    private void openTypeActivity(int suffix) {
        ARouter.getInstance().build("/converter/main/typeDocumentActivity")
                .withInt("_converter_file_suffix", suffix)
                .navigation();
    }

    /**
     * 图片转 pdf
     */
    public void onImageClick(View view) {
        PDFConverterProcedure.converterImage2Pdf(view.getContext());
        AnalyticsManager.getInstance().logConvertType("image");
    }

}
