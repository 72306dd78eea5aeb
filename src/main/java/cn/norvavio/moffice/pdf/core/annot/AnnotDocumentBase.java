package cn.norvavio.moffice.pdf.core.annot;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation side of a document: one wrapper for each engine annotation handle, so that the
 * same annotation is the same object wherever it is looked up.
 */
public abstract class AnnotDocumentBase {

    private final Map<Long, PDFAnnotation> annotations = new HashMap<>();

    synchronized PDFAnnotation findAnnotation(long handle) {
        return annotations.get(handle);
    }

    synchronized void keepAnnotation(PDFAnnotation annotation) {
        annotations.put(annotation.getHandle(), annotation);
    }

    protected synchronized void disposeAnnots() {
        annotations.clear();
    }
}
