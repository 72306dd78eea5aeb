/*
 * Draws the annotation page items as a decorator on the render view. drawContent clips the canvas
 * to the page list's bounds and draws highlights and then annotations inside that clip. For
 * display modes other than 1 and 16 it then paints that mode's background colour over the same
 * area, before restoring the canvas. Changed items and added points request a new render, so the
 * next frame is drawn from the list's current items.
 */
package cn.norvavio.pdf.viewer.reader.page.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.color.ReadBackground;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageListener;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;

/**
 * 注释页view
 */
public class AnnotationPageView extends PageDecorator implements AnnotationPageListener {

    private AnnotationPageList pageList;
    private Paint paint;
    private RectF bounds;

    public void refresh() {
        throw null;
    }

    @Override
    public void onPagesRefreshed() {
    }

    public void onSelect(int pageIndex) {
        throw null;
    }

    @Override
    public void onItemAdded(AnnotationPageItem page) {
    }

    @Override
    public void onItemChanged(AnnotationPageItem page) {
        // Of the item callbacks, only a change asks for a new frame. Added or removed items and a
        // page refresh leave the frame as it is.
        renderView.requestRender();
    }

    @Override
    public void onItemRemoved(AnnotationPageItem page) {
    }

    @Override
    public void drawContent(Canvas canvas, Rect principal) {
        // The save pairs with the restore at the end, so the clip set here lasts only for this
        // call.
        canvas.save();
        RectF clipBounds = pageList.getBounds();
        canvas.clipRect(clipBounds);
        drawHighlights(canvas, clipBounds);
        drawAnnotations(canvas, clipBounds);
        // Modes 1 and 16 skip the overlay. Any other mode draws its background colour as a rect
        // after the content, so it lies on top of the highlights and annotations.
        int readMode = this.displayMode;
        if (readMode != 1 && readMode != 16) {
            paint.setColor(ReadBackground.getBGFromMode(readMode).getBackColor());
            canvas.drawRect(clipBounds, paint);
        }
        canvas.restore();
    }

    @Override
    public void setDisplayMode(int readMode) {
        // Only a real change of mode reaches the superclass. Setting the same mode again does
        // nothing.
        if (!(this.displayMode == readMode)) {
            super.setDisplayMode(readMode);
            throw null;
        }
    }

    private void drawAnnotations(Canvas canvas, RectF clipBounds) {
        throw null;
    }

    private void drawHighlights(Canvas canvas, RectF clipBounds) {
        canvas.save();
        // The bounds are emptied at the start of every pass, so nothing from an earlier frame
        // carries over.
        bounds.setEmpty();
        for (AnnotationPageItem page : pageList.getItems()) {
            // Null slots in the item list are skipped.
            if (page == null) {
                continue;
            }
            RectF dstRect = page.rect;
            // A cheap vertical test runs first. An item wholly above or below the clip, touching
            // edges included, is skipped before the full check: with a clip top of 100, an item
            // whose bottom is 100 is skipped.
            if (dstRect.bottom <= clipBounds.top || dstRect.top >= clipBounds.bottom) {
                continue;
            }
            if (RectF.intersects(dstRect, clipBounds)) {
                throw null;
            }
        }
        canvas.restore();
    }

    @Override
    public void dispose() {
        super.dispose();
        throw null;
    }

    @Override
    public void addPoint(float x, float y) {
        renderView.requestRender();
    }

}
