/*
 * Describes one conversion choice: a label, an icon resource and a checked flag. The label is
 * built from the shared two-argument format pdf_converter_home_type_2, with the source label first
 * and the target second. ConvertViewModel maps a clicked label back to a category by rebuilding
 * these same strings, so the argument order here must match its comparisons.
 */
package cn.norvavio.pdf.document.fileBrowse.convert.model;

import android.content.Context;

import cn.norvavio.pdf.document.R;

/**
 * Convert type item
 */
public class ConvertItem {
    /**
     * Display label; for pdfFromExcel it is the format filled with the Excel label and then the
     * PDF label.
     */
    public String text;
    public int iconRes;
    /**
     * Becomes the slot's visibility in ConvertViewModel.setItems.
     */
    public boolean checked;

    /**
     * Private, so items are made only through the factories below.
     */
    private ConvertItem(String text, int iconRes, boolean checked) {
        this.text = text;
        this.iconRes = iconRes;
        this.checked = checked;
    }

    /**
     * The three to-PDF factories share the convert_icon_pdf drawable and differ only in their
     * label.
     */
    public static ConvertItem pdfFromExcel(Context context, boolean checked) {
        String text = context.getString(R.string.pdf_converter_home_type_2, context.getString(R.string.pdf_converter_excel), context.getString(R.string.pdf_converter_pdf));
        return new ConvertItem(text, R.drawable.convert_icon_pdf, checked);
    }

    public static ConvertItem excelFromPdf(Context context, boolean checked) {
        String text = context.getString(R.string.pdf_converter_home_type_2, context.getString(R.string.pdf_converter_pdf), context.getString(R.string.pdf_converter_excel));
        return new ConvertItem(text, R.drawable.pdf_converter_type_pdf2excel, checked);
    }

    public static ConvertItem pptFromPdf(Context context, boolean checked) {
        String text = context.getString(R.string.pdf_converter_home_type_2, context.getString(R.string.pdf_converter_pdf), context.getString(R.string.pdf_converter_ppt));
        return new ConvertItem(text, R.drawable.pdf_converter_type_pdf2ppt, checked);
    }

    public static ConvertItem wordFromPdf(Context context, boolean checked) {
        String text = context.getString(R.string.pdf_converter_home_type_2, context.getString(R.string.pdf_converter_pdf), context.getString(R.string.pdf_converter_word));
        return new ConvertItem(text, R.drawable.pdf_converter_type_pdf2word, checked);
    }
    public static ConvertItem pdfFromPpt(Context context, boolean checked) {
        String text = context.getString(R.string.pdf_converter_home_type_2, context.getString(R.string.pdf_converter_ppt), context.getString(R.string.pdf_converter_pdf));
        return new ConvertItem(text, R.drawable.convert_icon_pdf, checked);
    }
    public static ConvertItem pdfFromWord(Context context, boolean checked) {
        String text = context.getString(R.string.pdf_converter_home_type_2, context.getString(R.string.pdf_converter_word), context.getString(R.string.pdf_converter_pdf));
        return new ConvertItem(text, R.drawable.convert_icon_pdf, checked);
    }
}
