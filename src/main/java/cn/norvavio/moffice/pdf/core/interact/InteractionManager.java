package cn.norvavio.moffice.pdf.core.interact;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * The interaction state of one document.
 */
public class InteractionManager {

    private final PDFDocument document;

    public InteractionManager(PDFDocument document) {
        this.document = document;
    }
}
