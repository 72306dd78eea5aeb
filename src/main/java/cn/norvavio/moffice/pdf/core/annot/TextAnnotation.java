package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * A note: an icon on the page that holds a text.
 */
public class TextAnnotation extends MarkupAnnotation {

    protected TextAnnotation(PDFPage page, long handle) {
        super(page, handle);
    }
}
