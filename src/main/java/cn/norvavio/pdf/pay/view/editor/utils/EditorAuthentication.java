/*
 * Holds the keys that name editor features gated by payment; EditorPayHelper maps converter
 * function names onto them and looks each one up in the TrialModel cloud config.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation itself is dropped after compiling; the String fields are
 * implicit constants, which lets them serve as switch case labels.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EditorAuthentication {

    /**
     * pdf转doc
     */
    String PAYMENT_STATUS_PDF2DOC = "payment_status_pdf2doc";
    /**
     * pdf转ppt
     */
    String PAYMENT_STATUS_PDF2PPT = "payment_status_pdf2ppt";
    /**
     * pdf转xls
     */
    String PAYMENT_STATUS_PDF2XLS = "payment_status_pdf2xls";
    /**
     * 转换为pdf
     */
    String PAYMENT_STATUS_CONVERT2PDF = "payment_status_convert2pdf";

    /**
     * pdf编辑
     */
    String PAYMENT_STATUS_PDFEDIT = "payment_status_pdfedit";

    /**
     * pdf页面管理
     */
    String PAYMENT_STATUS_PAGEMANAGE = "payment_status_pagemanage";

    /**
     * pdf签名
     */
    String PAYMENT_STATUS_SIGN = "payment_status_sign";

    /**
     * pdf填充
     */
    String PAYMENT_STATUS_FILL = "payment_status_fill";

    /**
     * pdf批注
     */
    String PDF_PAY_STATUS_COMMENT = "payment_status_comment";

    /**
     * 扫描
     */
    String PAYMENT_STATUS_SCAN = "payment_status_scan";

    /**
     * 备忘
     */
    String PAYMENT_STATUS_TYPEWRITE = "payment_status_memo";
}
