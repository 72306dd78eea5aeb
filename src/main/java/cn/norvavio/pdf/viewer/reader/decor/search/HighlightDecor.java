/*
 * Shared base for search highlight decors: subclasses draw the rectangles in highlightRects for
 * the page in pageIndex using drawHighlight, while showing triggers a refresh and hiding clears
 * that state and redraws.
 */
package cn.norvavio.pdf.viewer.reader.decor.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.norvavio.base.color.ColorUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.DecorListener;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;

import java.util.ArrayList;

public abstract class HighlightDecor implements DecorListener {

    /**
     * Static, so every highlight decor shares one paint whose colour is set again on each draw.
     */
    private static Paint highlightPaint = new Paint();

    protected int pageIndex;
    protected PDFRenderView_Logic renderLogic;
    protected ArrayList<RectF> highlightRects;

    public HighlightDecor(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
    }

    protected static void drawHighlight(Canvas canvas, RectF rect) {
        if (canvas == null || rect == null) {
            return;
        }
        // Red at half opacity, so page content stays visible under the highlight.
        int focusColor = ColorUtil.withAlpha(0xFFF7002B, 0.5f);
        highlightPaint.setColor(focusColor);
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, highlightPaint);
    }

    /**
     * Keeps the list object and only empties it, so subclasses that check for null still iterate,
     * just over nothing.
     */
    public void reset() {
        pageIndex = 0;
        if (highlightRects != null) {
            highlightRects.clear();
        }
    }

    @Override
    public void onHide(PageDecorator pageDecorator) {
        reset();
        renderLogic.requestRender();
    }

    @Override
    public void onShow(PageDecorator pageDecorator) {
        renderLogic.refresh();
    }
}
