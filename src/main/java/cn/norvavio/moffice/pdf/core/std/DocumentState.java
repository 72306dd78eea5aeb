package cn.norvavio.moffice.pdf.core.std;

/**
 * Per-document state kept by PDFDocument.
 */
class DocumentState {
}
