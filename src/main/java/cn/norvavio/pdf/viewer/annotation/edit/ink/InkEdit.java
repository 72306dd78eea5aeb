/*
 * Frames an ink annotation as an edit that can be selected but not changed. Its bounds are worked
 * out again on each call by mapping the annotation's page rect to the screen. Hit testing, the
 * down touch and drawing all use those bounds. Style, fling and history calls do nothing, return
 * false or return null.
 */
package cn.norvavio.pdf.viewer.annotation.edit.ink;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.PagePoint;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * {@link PDFAnnotation.AnnotationType#Ink}: an ink drawing taken up on the annotation view. It
 * shows its frame and its menu; it is not moved or restyled, so it keeps no history of its own.
 */
public class InkEdit extends BaseAnnotationEdit<PagePoint, Object, PDFAnnotation> {

    /**
     * A stroked outline one dp wide, in a fixed blue.
     */
    private final Paint framePaint = new Paint();
    /**
     * A single PagePoint is reused by every getPagePoint call, so a caller that keeps it sees it
     * change on the next call.
     */
    private final PagePoint point = new PagePoint();

    public InkEdit() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayConfig.getDpPx());
        framePaint.setColor(0xff2b7bf4);
    }

    @Override
    public PDFAnnotation.AnnotationType getType() {
        return PDFAnnotation.AnnotationType.Ink;
    }

    /** The drawing's rect on screen, or an empty rect when its page is not laid out. */
    @Override
    public RectF getBounds() {
        PDFRenderView view = getRenderView();
        if (annotation == null || view == null) {
            return new RectF();
        }
        // Maps the annotation's rect from its page into screen coordinates through the read
        // manager; null means the page has no screen rect now.
        RectF rect = view.getReadMgrExpand().getPageScreenRect(annotation.getPageNumber(), annotation.getRect());
        return rect == null ? new RectF() : rect;
    }

    @Override
    public PagePoint getPagePoint() {
        RectF bounds = getBounds();
        // The anchor is the top centre of the frame. With no annotation the page index is -1, and
        // the empty rect gives x 0 and y 0.
        point.pageIndex = annotation == null ? -1 : annotation.getPageNumber();
        point.x = bounds.centerX();
        point.y = bounds.top;
        return point;
    }

    @Override
    public boolean hitTest(float x, float y) {
        return getBounds().contains(x, y);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A down outside the frame returns false, so the touch is not taken.
        return hitTest(event.getX(), event.getY());
    }

    @Override
    public boolean onUp(MotionEvent event) {
        // Every up is taken, inside the frame or not.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = getBounds();
        // An empty rect means no annotation, no view or no page rect, and nothing is drawn.
        if (!bounds.isEmpty()) {
            canvas.drawRect(bounds, framePaint);
        }
    }

    @Override
    public void setStyle(PagePoint style) {
    }

    @Override
    public AnnotationResult<PDFAnnotation> undo() {
        // There is no history of its own, so undo and redo both return null.
        return null;
    }

    @Override
    public AnnotationResult<PDFAnnotation> redo() {
        return null;
    }
}
