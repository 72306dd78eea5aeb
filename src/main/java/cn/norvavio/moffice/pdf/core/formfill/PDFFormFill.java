package cn.norvavio.moffice.pdf.core.formfill;

/**
 * Held by the PDF core wrappers; nothing sets it in this app.
 */
public class PDFFormFill {
}
