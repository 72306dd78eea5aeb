package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * One annotation of a page, on the engine's annotation handle.
 */
public class PDFAnnotation {

    public enum AnnotationType {
        Highlight, Underline, Squiggly, StrikeOut, Text, Line, ArrowLine, Square, Circle, Polygon, PolyLine,
        Stamp, Caret, Ink, Link, TypeWriter, Signature, Check, Cross, Unknown
    }

    protected final PDFPage page;
    protected final long handle;

    protected PDFAnnotation(PDFPage page, long handle) {
        this.page = page;
        this.handle = handle;
    }

    /** The wrapper of handle: the one the document already has, or a new one of its kind. */
    public static PDFAnnotation create(PDFPage page, long handle) {
        PDFDocument document = page.getDocument();
        PDFAnnotation annotation = ((AnnotDocumentBase) document).findAnnotation(handle);
        if (annotation == null) {
            annotation = typeOf(kwopdf.KwoAnnot.getSubtype(handle)) == AnnotationType.Unknown
                    ? new PDFAnnotation(page, handle) : new MarkupAnnotation(page, handle);
            ((AnnotDocumentBase) document).keepAnnotation(annotation);
        }
        return annotation;
    }

    static AnnotationType typeOf(String subtype) {
        if (subtype == null) {
            return AnnotationType.Unknown;
        }
        switch (subtype) {
            case "FreeText":
                return AnnotationType.TypeWriter;
            case "Polyline":
                return AnnotationType.PolyLine;
            case "StrikeOut":
                return AnnotationType.StrikeOut;
            default:
                for (AnnotationType type : AnnotationType.values()) {
                    if (type.name().equalsIgnoreCase(subtype)) {
                        return type;
                    }
                }
                return AnnotationType.Unknown;
        }
    }

    public long getHandle() {
        return handle;
    }

    public PDFPage getPage() {
        return page;
    }

    public AnnotationType getType() {
        return typeOf(kwopdf.KwoAnnot.getSubtype(handle));
    }
}
