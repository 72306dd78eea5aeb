package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * A typewriter text written on the page.
 */
public class FreeTextAnnotation extends MarkupAnnotation {

    protected FreeTextAnnotation(PDFPage page, long handle) {
        super(page, handle);
    }

    /** Draws the text anew after its contents changed. */
    public void updateContent() {
        updateAppearance();
    }
}
