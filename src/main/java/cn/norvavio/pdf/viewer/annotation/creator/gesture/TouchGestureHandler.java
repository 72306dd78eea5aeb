/*
 * Turns touches on the free-text box into resize or move steps applied to touchQuad, a working
 * copy of the editor's box. onTouchDown and onLongPress copy the box and choose a mode: touchState
 * 1 or 2 for a touch within touchSlop of the top-left or bottom-right corner, or dragging for a
 * touch inside the box. onScroll then moves that corner or shifts the whole copy within the page.
 * onTouchUp reports the result to the listener, through onQuadReset after a resize or
 * onQuadCommitted after a drag, and resets the copy.
 */
package cn.norvavio.pdf.viewer.annotation.creator.gesture;

import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.moffice.pdf.core.layout.PageInfo;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.edit.AnnotationHitTester;
import cn.norvavio.pdf.viewer.edit.Quad;
import cn.norvavio.pdf.viewer.edit.QuadState;
import cn.norvavio.pdf.viewer.edit.TouchHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import common.util.math.number.FloatUtils;

public class TouchGestureHandler implements TouchHandler {

    /**
     * Ten dp in pixels, computed once when the class loads.
     */
    private static final float touchSlop =
            DisplayConfig.getDpPx() * 10;
    private final QuadState touchQuad;
    private TouchHandler.Listener listener;
    private FreeTextAnnotationEditor editor;

    private int touchState;
    private boolean dragging;
    public TouchGestureHandler(FreeTextAnnotationEditor editor) {
        this.editor = editor;
        touchQuad = new QuadState();
    }

    /**
     * Returns a zero offset when nothing moved or the page layout is unavailable. Otherwise each
     * axis is cut so the box stops at the page edge. Example: box left 50, page left 40 and dx -20
     * give dx = 40 - 50 = -10, so the box lands on the edge.
     */
    private float[] clampOffset(float dx, float dy) {
        LogUtil.assertNotNull(touchQuad);
        if (FloatUtils.isEqual(dx, 0) && FloatUtils.isEqual(dy, 0)) {
            return new float[2];
        }

        // Get Page Bounds
        if(AnnotationController.getInstance().getRenderView()==null){
            return new float[2];
        }
        final PageInfo info =
                AnnotationHitTester.getPageInfo(AnnotationController.getInstance().getRenderView(), editor.getPageIndex());
        if (info == null) {
            return new float[2];
        }

        // Start mending the offset.
        final RectF bounds = touchQuad.getCurrent().getBounds();
        final RectF pageBounds = info.getPageRect();

        //if the box would leave the page rectangle, mend the offset.
        if (bounds.left + dx < pageBounds.left) {
            dx = pageBounds.left - bounds.left;
        } else if (bounds.right + dx > pageBounds.right) {
            dx = pageBounds.right - bounds.right;
        }
        if (bounds.top + dy < pageBounds.top) {
            dy = pageBounds.top - bounds.top;
        } else if (bounds.bottom + dy > pageBounds.bottom) {
            dy = pageBounds.bottom - bounds.bottom;
        }
        return new float[]{
                dx,
                dy
        };
    }

    private void updateTouchQuad(final MotionEvent event) {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if(renderView==null){
            return;
        }
        // Scroll velocity scaled by 50 is passed to the corner move; states other than 1 and 2
        // move nothing.
        float speedX = renderView.getScrollMgr().getVelocity() * 50;
        switch (touchState) {
            case 1: {
                touchQuad.moveTopLeft(event.getX(), event.getY(), speedX);
                break;
            }
            case 2: {
                touchQuad.moveBottomRight(event.getX(), event.getY(), speedX);
                break;
            }
        }
        if (listener != null) {
            listener.onQuadTouched(touchQuad.getCurrent(), touchState, event);
        }
    }

    private void finishTouch() {
        // The listener must get the current quad before reset clears it.
        if (listener != null) {
            listener.onQuadReset(touchQuad.getCurrent());
        }
        touchState = 0;
        touchQuad.reset();
    }

    private boolean commitTouch() {
        // An unchanged box commits nothing and returns false; dragging is cleared either way.
        if (editor.getQuad().equals(touchQuad)) {
            dragging = false;
            touchQuad.reset();
            return false;
        }
        if (listener != null) {
            listener.onQuadCommitted(touchQuad.getCurrent());
        }
        dragging = false;
        touchQuad.reset();
        return true;
    }

    private void dragBy(
            final MotionEvent e1,
            final MotionEvent e2,
            final float distanceX,
            final float distanceY) {

        // Scroll distances are the previous position minus the current one, so they are negated to
        // follow the finger.
        final float[] offset = clampOffset(-distanceX, -distanceY);
        // A fully clamped step changes nothing and leaves the dragging flag unchanged.
        if (FloatUtils.isEqual(offset[0], 0) && FloatUtils.isEqual(offset[1], 0)) {
            return;
        }
        dragging = true;
        touchQuad.translate(offset[0], offset[1]);
        if (listener != null) {
            listener.onQuadMoved(touchQuad.getCurrent(), e2);
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // A corner resize that changed the copy takes priority over a drag.
        if (isTouching() && touchQuad.isModified()) {
            finishTouch();
            return true;
        }
        if (dragging) {
            return commitTouch();
        }
        return false;
    }

    @Override
    public QuadState getTouchQuad() {
        return touchQuad;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        touchQuad.copyFrom(editor.getQuad());
        touchState = hitRegion(event.getX(), event.getY());
        // A touch down starts a drag only when selectionIndex is 1; the return value tells the
        // caller whether a gesture was claimed.
        if (!isTouching() &&
                editor.getSelectionIndex() == 1) {
            dragging = isPointInside(event.getX(), event.getY());
        }
        if (!isTouching() && !isDragging()) {
            touchQuad.reset();
        }
        return isTouching() || isDragging();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setListener(TouchHandler.Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isTouching() {
        return touchState != 0;
    }

    // 1: top-left handle, 2: bottom-right handle, 0: none
    public int hitRegion(float x, float y) {

        // The top-left corner is checked first, so a box small enough to have both corners in
        // range resolves to 1.
        final Quad quad = editor.getQuad().getOutline();
        if (quad.isNearTopLeft(x, y, touchSlop)) {
            return 1;
        }
        if (quad.isNearBottomRight(x, y, touchSlop)) {
            return 2;
        }
        return 0;
    }

    public boolean isPointInside(float x, float y) {
        final QuadState state = editor.getQuad();
        // With selectionIndex 1 the whole outline counts; otherwise QuadState decides.
        if (editor.getSelectionIndex() == 1) {
            return state.getOutline().contains(x, y);
        }
        return state.isInside(x, y);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        touchQuad.copyFrom(editor.getQuad());
        touchState = hitRegion(event.getX(), event.getY());
        if (isTouching()) {
            return;
        }
        // Unlike a touch down, a long press can start a drag whatever the selection index.
        dragging = isPointInside(event.getX(), event.getY());
        if (isDragging()) {
            return;
        }
        //if dragging and touching is false, reset touchQuad.
        if (!isTouching() && !isDragging()) {
            touchQuad.reset();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Handle scroll.
        if (isTouching()) {
            updateTouchQuad(e2);
            return true;
        } else if (dragging) {
            dragBy(e1, e2, distanceX, distanceY);
            return true;
        }
        return false;
    }
}
