/*
 * Declares a source-only annotation that groups the string identifiers for conversion methods:
 * office formats to PDF, PDF to office formats, and PDF to and from images.
 */
package cn.norvavio.pdf.share.converter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConvertMethod {
    /**
     * docx转pdf
     */
    String DOCX2PDF = "docx2pdf";

    /**
     * pptx转pdf
     */
    String PPTX2PDF = "pptx2pdf";

    /**
     * xlsx转pdf
     */
    String XLSX2PDF = "xlsx2pdf";

    /**
     * pdf转docx
     */
    String PDF2DOCX = "pdf2docx";

    /**
     * pdf转pptx
     */
    String PDF2PPTX = "pdf2pptx";

    /**
     * pdf转xlsx
     */
    String PDF2XLSX = "pdf2xlsx";

    /**
     * pdf转图片
     */
    String PDF2IMAGE = "pdf2image";

    /**
     * 图片生成pdf
     */
    String IMAGE2PDF = "image2pdf";

    /**
     * 未知
     */
    String UNKNOWN = "";
}
