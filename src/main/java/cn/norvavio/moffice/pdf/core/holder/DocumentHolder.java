package cn.norvavio.moffice.pdf.core.holder;

/**
 * Held by the PDF core wrappers; nothing sets it in this app.
 */
public class DocumentHolder {
}
