/*
 * Highlights a selection across a continuous page layout. updateRects fetches the rects between
 * the start and end positions from the document's text selector. draw finds the page item with the
 * selection's page number and paints the rects there. Rects are kept in page space and mapped per
 * item using the layout's matrix values, with the item's offset as the translation. The selector
 * is fetched lazily and dropped by releaseSelector.
 */
package cn.norvavio.pdf.viewer.reader.selection;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.moffice.pdf.core.select.TextSelector;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;

import java.util.List;

public class TextSelectionRenderer extends SelectionRenderer {

    private Path path;
    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();
    private ContinuousPageLayout textLogic;

    private TextSelector textSelector;

    public TextSelectionRenderer(PDFRenderView_Logic view) {
        super(view);
        // The view's base logic must be a ContinuousPageLayout, or this cast throws
        // ClassCastException.
        textLogic = (ContinuousPageLayout) view.getBaseLogic();
        this.path = new Path();
    }
    @Override
    public RectF computeEndBounds() {
        RectF bounds = getRangeEndPosition();
        if (bounds != null) {
            // Stored rects are in page space. They are mapped to view space on the end
            // position's page (positions on a page of this layout have no sub-page).
            return textLogic.mapPageRectToView(endSelection.getPageNum(), bounds);
        }
        return null;
    }

    @Override
    public RectF computeStartBounds() {
        RectF bounds = getRangeStartPosition();
        if (bounds != null) {
            // Start bounds use the start position's page, so start and end can map through
            // different pages.
            return textLogic.mapPageRectToView(startSelection.getPageNum(), bounds);
        }
        return null;
    }

    @Override
    protected void updateRects() {
        if(startSelection == null || endSelection == null){
            return;
        }
        List<RectF> rects = getSelector().getRects(startSelection, endSelection);
        // A null result leaves the previous rects, page number and view untouched.
        if (rects != null) {
            this.rects.clear();
            this.rects.addAll(rects);
            // draw paints only the page item whose number equals this page.
            pageNumber = startSelection.getPageNum();
            renderView.refresh();
        }
    }

    @Override
    public boolean isValidRange(TextPosition start, TextPosition end) {
        return areBothNonNull(start, end);
    }
    @Override
    public TextSelector getSelector() {
        if (textSelector == null) {
            textSelector = DocumentManager.getInstance().getDocument().getTextSelector();
        }
        return textSelector;
    }
    @Override
    public void releaseSelector() {
        if (textSelector != null) {
            textSelector.clear();
            textSelector = null;
        }
    }
    @Override
    public void draw(Canvas canvas, Rect visibleRect) {
        for (ContinuousPageItem frame : textLogic.getPageItems()) {
            if (frame.pageNum != pageNumber) {
                continue;
            }
            matrix.reset();
            float[] values = textLogic.getMatrixValues();
            // Keeps the layout's scale but replaces its translation with this item's offset, so
            // page space maps to where this item sits.
            values[Matrix.MTRANS_X] = frame.offsetX;
            values[Matrix.MTRANS_Y] = frame.offsetY;
            matrix.setValues(values);

            path.reset();
            tempRect.setEmpty();
            for (RectF temp : rects) {
                matrix.mapRect(tempRect, temp);
                // Rects are clipped to the item's visible bounds, and those wholly outside are
                // left out of the path.
                if(tempRect.intersect(frame.visibleBounds)){
                    path.addRect(tempRect, Path.Direction.CW);
                }
            }
            drawPath(canvas, path);
            // Only the first item with the selection's page number is painted.
            break;
        }
    }
}
