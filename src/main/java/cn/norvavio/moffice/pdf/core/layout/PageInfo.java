package cn.norvavio.moffice.pdf.core.layout;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Where a page is shown: its number (one-based), its rect in the render view (pixels) and the map
 * from its view units (origin at its top left) to render view pixels.
 */
public class PageInfo {

    public final int pageNum;
    private final RectF pageRect;
    private final Matrix matrix;

    public PageInfo(int pageNum, RectF pageRect, Matrix matrix) {
        this.pageNum = pageNum;
        this.pageRect = new RectF(pageRect);
        this.matrix = new Matrix(matrix);
    }

    public RectF getPageRect() {
        return pageRect;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
