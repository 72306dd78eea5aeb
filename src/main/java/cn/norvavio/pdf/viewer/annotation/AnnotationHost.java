package cn.norvavio.pdf.viewer.annotation;

/**
 * What shows an annotation's tools or menu over the reader; AnnotationController dismisses it
 * when the history moves or the tool changes.
 */
public interface AnnotationHost {
    void dismiss();
}
