package cn.norvavio.moffice.pdf.core.annot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The annotation side of a document: one wrapper for each engine annotation handle, so that the
 * same annotation is the same object wherever it is looked up.
 */
public abstract class AnnotDocumentBase {

    private static final Set<AnnotDocumentBase> DOCUMENTS =
            java.util.Collections.newSetFromMap(new WeakHashMap<>());

    private final Map<Long, PDFAnnotation> annotations = new HashMap<>();

    protected AnnotDocumentBase() {
        synchronized (DOCUMENTS) {
            DOCUMENTS.add(this);
        }
    }

    /** Forgets the wrappers of every open document. */
    static void clearAll() {
        synchronized (DOCUMENTS) {
            for (AnnotDocumentBase document : DOCUMENTS) {
                document.disposeAnnots();
            }
        }
    }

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
