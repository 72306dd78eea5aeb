package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.Date;

/**
 * One annotation of a page, on the engine's annotation handle. Rects are in the page's view units
 * (origin at its top left, y down, points); colours are ARGB.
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

    /** Forgets the wrappers kept so far; later look-ups make new ones. */
    public static void clearCache() {
        AnnotDocumentBase.clearAll();
    }

    /**
     * The wrapper of handle on page: the one the document already has for that page object, or a
     * new one of its kind.
     */
    public static PDFAnnotation create(PDFPage page, long handle) {
        PDFDocument document = page.getDocument();
        PDFAnnotation annotation = ((AnnotDocumentBase) document).findAnnotation(handle);
        if (annotation == null || annotation.page != page) {
            AnnotationType type = typeOf(kwopdf.KwoAnnot.getSubtype(handle));
            switch (type) {
                case Highlight:
                case Underline:
                case Squiggly:
                case StrikeOut:
                    annotation = new TextMarkupAnnotation(page, handle);
                    break;
                case Text:
                    annotation = new TextAnnotation(page, handle);
                    break;
                case TypeWriter:
                    annotation = new FreeTextAnnotation(page, handle);
                    break;
                case Unknown:
                case Link:
                    annotation = new PDFAnnotation(page, handle);
                    break;
                default:
                    annotation = new MarkupAnnotation(page, handle);
                    break;
            }
            ((AnnotDocumentBase) document).keepAnnotation(annotation);
        }
        return annotation;
    }

    /** Adds a new annotation of type to page pageNumber (one-based); null if there is no such page. */
    public static PDFAnnotation create(int pageNumber, AnnotationType type) {
        PDFPage page = PageService.getInstance().getPage(pageNumber);
        if (page == null) {
            return null;
        }
        long handle = page.addAnnotation(type);
        return handle == 0 ? null : create(page, handle);
    }

    /** The annotation the typewriter editor is editing on page, or null. */
    public static PDFAnnotation getFocused(PDFPage page) {
        long focused = kwopdf.KwoEditor.getFocusedAnnot(page.getHandle());
        return focused == 0 ? null : create(page, focused);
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

    /** The annotation's name in the document, as its id. */
    public String getId() {
        return kwopdf.KwoAnnot.getName(handle);
    }

    public PDFPage getPage() {
        return page;
    }

    /** One-based page number. */
    public int getPageNumber() {
        return page.getPageNumber();
    }

    public AnnotationType getType() {
        return typeOf(kwopdf.KwoAnnot.getSubtype(handle));
    }

    /** True while the annotation is on its page. */
    public boolean isValid() {
        return kwopdf.KwoAnnot.isValid(handle);
    }

    public RectF getRect() {
        RectF rect = new RectF();
        kwopdf.KwoAnnot.getRect(handle, rect);
        page.getPageMatrix().mapRect(rect);
        return rect;
    }

    public void setRect(RectF rect) {
        RectF pdf = new RectF(rect);
        page.getMatrix().mapRect(pdf);
        kwopdf.KwoAnnot.setRect(handle, pdf.left, pdf.top, pdf.right, pdf.bottom);
    }

    public int getColor() {
        return kwopdf.KwoAnnot.getColor(handle);
    }

    public void setColor(int color) {
        kwopdf.KwoAnnot.setColor(handle, color);
    }

    public String getContents() {
        return kwopdf.KwoAnnot.getContents(handle);
    }

    public void setContents(String contents) {
        kwopdf.KwoAnnot.setContents(handle, contents);
    }

    public String getAuthor() {
        return kwopdf.KwoAnnot.getAuthor(handle);
    }

    public void setAuthor(String author) {
        kwopdf.KwoAnnot.setAuthor(handle, author);
    }

    public void setModifiedDate(Date date) {
        kwopdf.KwoAnnot.setModifiedTime(handle, date.getTime());
    }

    /** When it was last changed, in milliseconds. */
    public long getTimestamp() {
        return kwopdf.KwoAnnot.getModifiedTime(handle);
    }

    public String getIconName() {
        return kwopdf.KwoAnnot.getIconName(handle);
    }

    public String[] getLineEndings() {
        return kwopdf.KwoAnnot.getLineEndings(handle);
    }

    /** Draws the annotation anew from its properties and has its page drawn again. */
    public void updateAppearance() {
        kwopdf.KwoAnnot.updateAppearance(handle);
        page.invalidateRect(getRect(), true);
    }

    /** Takes the annotation off its page; restore() puts it back. */
    public void delete() {
        page.deleteAnnotation(this);
        page.invalidateRect(getRect(), true);
    }

    public void restore() {
        kwopdf.KwoAnnot.restore(handle);
        page.invalidateRect(getRect(), true);
    }

    /** Maps rects in page view units to PDF quad points (8 numbers a rect). */
    protected float[] toQuadPoints(java.util.List<RectF> rects) {
        Matrix toPdf = page.getMatrix();
        float[] quads = new float[rects.size() * 8];
        for (int i = 0; i < rects.size(); i++) {
            RectF r = rects.get(i);
            float[] points = {r.left, r.top, r.right, r.top, r.left, r.bottom, r.right, r.bottom};
            toPdf.mapPoints(points);
            System.arraycopy(points, 0, quads, i * 8, 8);
        }
        return quads;
    }
}
