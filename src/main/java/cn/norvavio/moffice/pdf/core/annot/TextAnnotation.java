package cn.norvavio.moffice.pdf.core.annot;

import java.util.Date;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * A note: an icon on the page that holds a text.
 */
public class TextAnnotation extends MarkupAnnotation {

    protected TextAnnotation(PDFPage page, long handle) {
        super(page, handle);
    }

    public long getAnnotationId() {
        return getHandle();
    }

    public String getText() {
        return getContents();
    }

    public long getFlags() {
        return kwopdf.KwoAnnot.getFlags(handle);
    }

    /** Null when the note has no modification date. */
    public Date getModifiedDate() {
        long time = kwopdf.KwoAnnot.getModifiedTime(handle);
        return time == 0 ? null : new Date(time);
    }

    public Date getCreationDate() {
        long time = kwopdf.KwoAnnot.getCreationTime(handle);
        return time == 0 ? null : new Date(time);
    }
}
