package cn.norvavio.moffice.pdf.core.feature;

/**
 * Held by the PDF core wrappers; nothing sets it in this app.
 */
public class DocumentFeature {
}
