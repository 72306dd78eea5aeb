package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A highlight, underline, squiggly or strike-out over text: its rects (page view units, one a
 * line) and its style, the colour it is drawn in.
 */
public class TextMarkupAnnotation extends MarkupAnnotation {

    protected TextMarkupAnnotation(PDFPage page, long handle) {
        super(page, handle);
    }

    public void setRects(List<RectF> rects) {
        setQuadPoints(rects);
    }

    public List<RectF> getRects() {
        return getQuadPoints();
    }

    public void setQuadPoints(List<RectF> rects) {
        RectF bounds = new RectF();
        for (RectF rect : rects) {
            bounds.union(rect);
        }
        kwopdf.KwoAnnot.setQuadPoints(handle, toQuadPoints(rects));
        setRect(bounds);
    }

    /** The rects of the quad points, in page view units. */
    public List<RectF> getQuadPoints() {
        float[] quads = kwopdf.KwoAnnot.getQuadPoints(handle);
        List<RectF> rects = new ArrayList<>();
        if (quads == null) {
            return rects;
        }
        for (int i = 0; i + 7 < quads.length; i += 8) {
            float[] points = new float[8];
            System.arraycopy(quads, i, points, 0, 8);
            page.getPageMatrix().mapPoints(points);
            RectF rect = new RectF(points[0], points[1], points[0], points[1]);
            for (int p = 2; p < 8; p += 2) {
                rect.union(points[p], points[p + 1]);
            }
            rects.add(rect);
        }
        return rects;
    }

    public void clearQuadPoints() {
        kwopdf.KwoAnnot.setQuadPoints(handle, new float[0]);
    }

    public void setStyle(int color) {
        setColor(color);
    }

    public int getStyle() {
        return getColor();
    }

    /** Draws the markup with its rects and style. */
    public void commit() {
        updateAppearance();
    }
}
