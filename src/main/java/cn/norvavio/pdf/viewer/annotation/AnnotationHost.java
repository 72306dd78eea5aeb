package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * What shows an annotation's tools or menu over the reader; AnnotationController dismisses it
 * when the history moves or the tool changes. The annotation view is one: it takes up an
 * annotation that is hit for editing and redraws it.
 */
public interface AnnotationHost {
    void dismiss();

    boolean onAnnotationHit(PDFPage.PageHitResult pageHitResult, BasePageCache pageCache);

    boolean cancelEdit();

    AnnotationEditable getCurrentEdit();

    boolean isCurrentAnnotation(PDFAnnotation annotation);

    void invalidate();

    void postInvalidate();
}
