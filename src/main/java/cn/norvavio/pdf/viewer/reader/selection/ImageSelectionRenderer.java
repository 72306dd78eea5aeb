/*
 * Highlights a selection on the current page item of an annotation page list. updateRects asks the
 * document's text selector for the rects between the start and end positions. draw maps those
 * rects into the item's display rect and paints them as one path. The selector is fetched lazily
 * and dropped by releaseSelector, so the next getSelector fetches it again. Start and end bounds
 * are the first and last stored rects, mapped to view space through the same current item.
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
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

import java.util.List;

public class ImageSelectionRenderer extends SelectionRenderer {

    private Path path;
    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();
    private AnnotationPageList imageLogic;

    private TextSelector imageSelector;

    public ImageSelectionRenderer(PDFRenderView_Logic view) {
        super(view);
        // The view's base logic must be an AnnotationPageList, or this cast throws
        // ClassCastException.
        imageLogic = (AnnotationPageList) view.getBaseLogic();
        this.path = new Path();
    }
    @Override
    public RectF computeEndBounds() {
        RectF bounds = getRangeEndPosition();

        if (bounds != null) {
            return imageLogic.mapItemRectToView(imageLogic.getCurrentPageItem(), bounds);
        }
        return null;
    }

    @Override
    public RectF computeStartBounds() {
        RectF bounds = getRangeStartPosition();
        if (bounds != null) {
            return imageLogic.mapItemRectToView(imageLogic.getCurrentPageItem(), bounds);
        }
        return null;
    }

    @Override
    protected void updateRects() {
        if(startSelection == null || endSelection == null){
            return;
        }
        List<RectF> rects = getSelector().getRects(startSelection, endSelection);
        if (rects != null) {
            this.rects.clear();
            this.rects.addAll(rects);
            // The sub-page number, not the page number, becomes pageNumber, and draw paints only
            // when the current item's pageNum equals it.
            pageNumber = startSelection.getSubPageNum();
            renderView.refresh();
        }
    }

    @Override
    public boolean isValidRange(TextPosition start, TextPosition end) {
        return areBothNonNull(start, end);
    }

    @Override
    public TextSelector getSelector() {
        if (imageSelector == null) {
            imageSelector = DocumentManager.getInstance().getDocument().getTextSelector();
        }
        return imageSelector;
    }

    @Override
    public void releaseSelector() {
        if (imageSelector != null) {
            imageSelector.clear();
            imageSelector = null;
        }
    }
    @Override
    public void draw(Canvas canvas, Rect visibleRect) {
        AnnotationPageItem frame = imageLogic.getCurrentPageItem();
        if (frame.pageNum != pageNumber) {
            return;
        }
        matrix.reset();
        // Scale comes first, then translation: a page point (5, 5) with scale 2 and display rect
        // left 10, top 20 maps to (20, 30).
        matrix.postScale(frame.scale, frame.scale);
        matrix.postTranslate(frame.displayRect.left, frame.displayRect.top);

        path.reset();
        tempRect.setEmpty();
        for (RectF temp : rects) {
            matrix.mapRect(tempRect, temp);
            // Rects wholly outside the display rect are left out, and the rest are clipped to it
            // before they join the path.
            if (tempRect.intersect(frame.displayRect)) {
                path.addRect(tempRect, Path.Direction.CW);
            }
        }
        drawPath(canvas, path);
    }
}
