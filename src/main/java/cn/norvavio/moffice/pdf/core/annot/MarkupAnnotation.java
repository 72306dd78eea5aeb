package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * An annotation that marks up the page (text markups, notes, ink, free text, shapes).
 */
public class MarkupAnnotation extends PDFAnnotation {

    protected MarkupAnnotation(PDFPage page, long handle) {
        super(page, handle);
    }

    /** An ink annotation's paths, each x, y pairs in PDF page space. */
    public void setInkList(float[][] paths) {
        kwopdf.KwoAnnot.setInkList(handle, paths);
    }

    public void setBorderWidth(float width) {
        kwopdf.KwoAnnot.setBorderWidth(handle, width);
    }
}
