/*
 * Places note-style text annotations where the user taps and supports undoing and redoing them.
 * onSingleTap filters taps: it ignores those within the cooldown of the last accepted tap or off
 * any page item, and replays taps on an existing text annotation to the render view as a down and
 * up pair. Otherwise it converts the tap into page points and a page number and asks
 * AnnotationUtils to pick a color and text; the callback creates the state, pushes it on the undo
 * stack and refreshes the page. Undo deletes the annotation stored on the state, and redo
 * recreates it from the state.
 */
package cn.norvavio.pdf.viewer.annotation.creator.text;

import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.BaseReaderLogic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

public final class TextAnnotationLogic extends BaseAnnotationLogic<TextAnnotationState> {

    /**
     * State of the most recent insertion; the same object is pushed on the undo stack.
     */
    private TextAnnotationState pendingState;

    /**
     * Time of the last tap that reached insertion; filtered and replayed taps leave it unchanged.
     */
    private long lastTapTime = 0;

    /**
     * Minimum gap between accepted taps: after one accepted at 1000 ms, a tap at 1500 ms is
     * ignored (500 < 800) and one at 1900 ms proceeds.
     */
    private static final int TAP_COOLDOWN_MS = 800;

    /**
     * Continuous layouts need an item under the point; the single-page list only needs a current
     * item and ignores the coordinates. Any other layout, or no render view, counts as no hit.
     */
    private boolean hasHitItemAt(float x, float y) {
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null) {
            return false;
        }
        BaseReaderLogic baseLogic = renderView.getBaseLogic();
        if (baseLogic instanceof ContinuousPageLayout) {
            return findHitItem((ContinuousPageLayout) baseLogic, x, y) != null;
        } else if (baseLogic instanceof AnnotationPageList) {
            return findHitShape((AnnotationPageList) baseLogic) != null;
        }
        return false;
    }

    /**
     * Runs only after hasHitItemAt has found a render view; true only for an annotation of type
     * Text at the point.
     */
    private boolean isTextAnnotationAt(float x, float y) {
        PDFRenderView_Logic renderView = getRenderView();
        PDFPage.PageHitResult hitResult = renderView.getReadMgr().hitTest(x, y);
        if (hitResult != null && hitResult.payload != null && hitResult.payload instanceof PDFAnnotation) {
            PDFAnnotation annot = (PDFAnnotation) hitResult.payload;
            return annot.getType() == PDFAnnotation.AnnotationType.Text;
        }
        return false;
    }

    private void onPickedAnnotation(int pageNumber, float[] pagePoints, float x, float y, int color, String text) {
        insertTextAnnotation(text, color, pageNumber, pagePoints, x, y);
    }

    /**
     * A negative page number creates nothing and records no history.
     */
    private void insertTextAnnotation(String text, int color, int pageNumber, float[] pagePoints, float touchX, float touchY) {
        if (pageNumber < 0) {
            return;
        }

        pendingState = AnnotationUtils.createTextState(text, color, pageNumber, pagePoints);
        getUndoStack().push(pendingState);
        AnnotationController.getInstance().pushHistory(this);

        // The screen touch point is stored after the push, on the same state object the undo stack
        // holds.
        pendingState.pointX = touchX;
        pendingState.pointY = touchY;

        // Only the new note's bounds are redrawn.
        AnnotationUtils.refreshPage(pendingState.pageNumber, pendingState.bounds);
    }

    /**
     * Returns the continuous layout's item at the point, or null when there is none.
     */
    public ContinuousPageItem findHitItem(ContinuousPageLayout li, float x, float y) {
        ContinuousPageItem item = li.getItemAt(x, y);

        if (item == null) {
            return null;
        }
        return item;
    }

    /**
     * Returns the page list's current item, or null; the tap position plays no part.
     */
    public AnnotationPageItem findHitShape(AnnotationPageList pv) {
        AnnotationPageItem pi = pv.getCurrentItem();

        if (pi == null) {
            return null;
        }
        return pi;
    }

    public TextAnnotationLogic() {
        super(0);
    }

    @Override
    public AnnotationResult<PDFAnnotation> undo() {
        if (getUndoStack().canUndo()) {
            TextAnnotationState state = getUndoStack().undo();
            // Relies on the annotation field set when the note was inserted or redone.
            state.annotation.delete();
            return AnnotationResult.create(true, state.annotation);
        }
        return null;
    }

    @Override
    public AnnotationResult<PDFAnnotation> redo() {
        if (getUndoStack().canRedo()) {
            TextAnnotationState state = getUndoStack().redo();
            // Re-creates the annotation from the stored state and keeps it on the state, so the
            // matching undo can remove it.
            return AnnotationResult.create(true, state.annotation = AnnotationUtils.restoreTextAnnotation(state).annotation);
        }
        return null;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        long now = System.currentTimeMillis();
        if (now - lastTapTime < TAP_COOLDOWN_MS) {
            return true;
        }

        if (!hasHitItemAt(x, y)) {
            return true;
        }

        // Tapping an existing text annotation is replayed to the render view as a plain tap
        if (isTextAnnotationAt(x, y)) {
            MotionEvent downEvent = MotionEvent.obtain(e);
            downEvent.setAction(MotionEvent.ACTION_DOWN);
            getRenderView().dispatchTouchEvent(downEvent);

            MotionEvent upEvent = MotionEvent.obtain(e);
            upEvent.setAction(MotionEvent.ACTION_UP);
            getRenderView().dispatchTouchEvent(upEvent);

            downEvent.recycle();
            upEvent.recycle();
            return true;
        }

        // The cooldown starts only here, after every filter has passed.
        lastTapTime = now;

        // Page points and page number are captured at tap time, so the callback uses this tap's
        // position whenever it runs.
        float[] pagePoints = AnnotationUtils.getPointsAt(getRenderView(), x, y);
        int pageNumber = AnnotationUtils.findPageAt(getRenderView(), x, y);

        AnnotationUtils.pickAnnotationAt(AnnotationController.getInstance().getReader(), (color, text) -> onPickedAnnotation(pageNumber, pagePoints, x, y, color, text));

        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return true;
    }
}
