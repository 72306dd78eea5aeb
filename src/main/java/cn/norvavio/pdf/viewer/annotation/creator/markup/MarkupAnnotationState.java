/*
 * Snapshot of one created text markup annotation, kept on the markup logic's undo stack: the
 * annotation object, its page, type, style, timestamp and rects.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;

import java.util.List;

public class MarkupAnnotationState {
    public int pageNumber;

    public PDFAnnotation.AnnotationType type;

    public RectF bounds = new RectF();

    /**
     * Re-read from the annotation each time redo restores it.
     */
    public long timestamp;

    public int style;

    public TextMarkupAnnotation annotation;

    public List<RectF> rects;

    public boolean dirty = false;

    public MarkupAnnotationState() {

    }
}
