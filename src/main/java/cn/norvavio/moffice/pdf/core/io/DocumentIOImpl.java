/*
 * Saves a PDFDocument through the engine on its native handle until dispose() drops it; both
 * methods are synchronized, so a save never sees the document cleared midway.
 */
package cn.norvavio.moffice.pdf.core.io;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * DocumentIO on the engine's save.
 */
public class DocumentIOImpl implements DocumentIO {

    private PDFDocument document;

    public DocumentIOImpl(PDFDocument document) {
        this.document = document;
    }

    @Override
    public synchronized boolean save(String path) {
        // False, with no engine call, once disposed or when the document is no longer valid.
        return document != null && document.isValid() && kwopdf.KwoDocument.save(document.getNativeDoc(), path);
    }

    @Override
    public synchronized void dispose() {
        document = null;
    }
}
