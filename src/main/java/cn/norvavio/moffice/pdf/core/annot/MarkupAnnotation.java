package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * An annotation that marks up the page (text markups, notes, ink, free text, shapes).
 */
public class MarkupAnnotation extends PDFAnnotation {

    protected MarkupAnnotation(PDFPage page, long handle) {
        super(page, handle);
    }
}
