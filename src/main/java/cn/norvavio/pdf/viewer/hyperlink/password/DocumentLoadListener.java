/*
 * Receives the outcome of an asynchronous open: either a document with its password and code, or
 * an error code alone.
 */
package cn.norvavio.pdf.viewer.hyperlink.password;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public interface DocumentLoadListener {
    void onError(int retCode);

    void onDocumentReady(PDFDocument pdfDocument, String password, int retCode);
}
