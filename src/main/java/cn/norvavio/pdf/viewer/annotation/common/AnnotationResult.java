/*
 * Carries an annotation together with a success flag for an annotation operation; create is the
 * only way to build one, and it always marks the result valid.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public class AnnotationResult<T> {
    private boolean success = false;
    private T annotation = null;
    private boolean valid = true;

    private AnnotationResult(boolean success, T annotation, boolean valid) {
        this.success = success;
        this.annotation = annotation;
        this.valid = valid;
    }

    public static AnnotationResult<PDFAnnotation> create(boolean success, PDFAnnotation annotation) {
        return new AnnotationResult<>(success, annotation, true);
    }

    public T getAnnotation() {
        return annotation;
    }

    /**
     * Returns the success flag passed to create.
     */
    public boolean isValid() {
        return success;
    }
}
