/*
 * Draws search highlights in the single-page layout, only when the current page is the one the
 * highlights belong to. Each rectangle is scaled by the page scale, shifted to the page's display
 * origin and clipped to it.
 */
package cn.norvavio.pdf.viewer.reader.decor.search;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

public class SingleSearchDecor extends HighlightDecor {

    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();
    private AnnotationPageList selectionLogic;
    private final int maxSize;

    public SingleSearchDecor(PDFRenderView_Logic renderLogic) {
        super(renderLogic);
        this.selectionLogic = (AnnotationPageList) renderLogic.getBaseLogic();
        this.maxSize = DensityUtil.dp2px(renderLogic.getContext(), 100);
    }

    @Override
    public void draw(Canvas canvas, Rect loadArea) {
        // Pages other than the current one are never highlighted here.
        AnnotationPageItem page = selectionLogic.getCurrentPage();
        if (page.pageNum != pageIndex) {
            return;
        }
        matrix.reset();
        // Scale first, then translate: with scale 2 and origin (100, 50), the point (10, 20) maps
        // to (120, 90).
        matrix.postScale(page.scale, page.scale);
        matrix.postTranslate(page.displayRect.left, page.displayRect.top);

        RectF pageBound = page.displayRect;
        if (highlightRects == null) {
            return;
        }
        for (RectF selectedRect : highlightRects) {
            matrix.mapRect(tempRect, selectedRect);
            // Rectangles fully outside the page are skipped; overlapping ones are drawn clipped to
            // the page.
            if (tempRect.intersect(pageBound)) {
                drawHighlight(canvas, tempRect);
            }
        }
    }

}
