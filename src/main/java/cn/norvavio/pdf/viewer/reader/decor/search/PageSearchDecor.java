/*
 * Draws search highlights in the continuous layout: it finds the laid-out page whose number
 * matches pageIndex, builds a matrix from the layout's values with that page's offsets, and maps
 * each highlight rectangle into view space before drawing it.
 */
package cn.norvavio.pdf.viewer.reader.decor.search;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;

public class PageSearchDecor extends HighlightDecor {

    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();
    private ContinuousPageLayout textLogic;
    private final int maxSize;

    public PageSearchDecor(PDFRenderView_Logic renderLogic) {
        super(renderLogic);
        // Requires getBaseLogic to return a ContinuousPageLayout, otherwise construction throws
        // ClassCastException.
        this.textLogic = (ContinuousPageLayout) renderLogic.getBaseLogic();
        this.maxSize = DensityUtil.dp2px(renderLogic.getContext(), 100);
    }

    @Override
    public void draw(Canvas canvas, Rect loadArea) {
        if (highlightRects == null) {
            return;
        }
        for (ContinuousPageItem page : textLogic.getPageItems()) {
            if (page.pageNum != pageIndex) {
                continue;
            }
            matrix.reset();
            float[] matrixValues = textLogic.getMatrixValues();
            // 5 and 2 are the translate-y and translate-x slots of the matrix
            matrixValues[5] = page.offsetY;
            matrixValues[2] = page.offsetX;
            matrix.setValues(matrixValues);

            RectF pageBound = page.displayRect;
            for (RectF selectedRect : highlightRects) {
                // intersect clips tempRect to the page in place and returns false when they do not
                // overlap, so off-page parts are never drawn.
                matrix.mapRect(tempRect, selectedRect);
                if (tempRect.intersect(pageBound)) {
                    drawHighlight(canvas, tempRect);
                }
            }
            // Stops at the first page whose number matches.
            break;
        }
    }

}
