/*
 * Turns a text selection made by touch into a text markup annotation and supports undoing and
 * redoing it. Touch callbacks funnel into dispatchTouch, which forwards events to a
 * MarkupSelectionLogic created in onEnter and released in onExit; when that controller finishes a
 * gesture it calls commitCurrentMarkup, which builds, commits and records the annotation. onUp
 * watches for scrolling or a second pointer and then ends the selection and hands the gesture to
 * the render view. Each created annotation is snapshotted into a MarkupAnnotationState on the undo
 * stack, and subclasses only choose the annotation type through getMarkupType.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import android.graphics.Point;
import android.view.MotionEvent;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertController;

public abstract class MarkupAnnotationLogic extends BaseAnnotationLogic<MarkupAnnotationState> {

    protected static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * Annotation handled by the most recent undo or redo; it is kept after the call returns.
     */
    private PDFAnnotation currentAnnotation = null;

    /**
     * Style applied to new annotations; set from the entry data in onEnter and replaced by select
     * events of type 4.
     */
    private int markupStyle = 0;

    /**
     * Receives forwarded touches while this logic is active; it exists only between onEnter and
     * onExit.
     */
    private InsertController selectionController = null;

    /**
     * Latches true once the inherited hitTest against downPoint succeeds; cleared on down, up and
     * cancel.
     */
    private boolean moved = false;

    /**
     * Touch-down position, truncated to whole pixels after negative coordinates are clamped to
     * zero.
     */
    private Point downPoint = new Point();

    /**
     * Set when a gesture starts on an annotation of this logic's type; while true no events reach
     * the selection controller, until up or cancel clears it.
     */
    private boolean pressedOnAnnotation = false;

    /**
     * True while the gesture belongs to the render view, either because it was already scrolling
     * at down or because a second pointer appeared; dispatchTouch then drops moves.
     */
    private boolean scrolling = false;

    /**
     * Lets the handoff in onUp (end the selection, start the render view gesture) run at most once
     * per gesture.
     */
    private boolean dispatchPending = false;

    public MarkupAnnotationLogic(int type) {
        super(type);
    }

    /**
     * Does nothing without a render view or with an empty selection, so a tap with no selected
     * text adds nothing. The cast holds because every subclass returns a text markup type. The
     * selection is cleared only after its rects are set on the annotation and committed, and the
     * result is then pushed to undo history.
     */
    private void addTextMarkupAnnotation(PDFAnnotation.AnnotationType type, int style) {
        if (DEBUG) {
            Logger.debug("AbstractMarkAnnotationController", "addTextMarkupAnnotation ");
        }
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null || renderView.getSelection().getRects().isEmpty()) {
            return;
        }
        int pageNumber = renderView.getSelection().getPageNumber();
        TextMarkupAnnotation markupAnnotation = (TextMarkupAnnotation) PDFAnnotation.create(pageNumber, type);
        markupAnnotation.setAuthor(DocumentManager.getInstance().getDocument().getName());
        markupAnnotation.setRects(renderView.getSelection().getRects());
        markupAnnotation.setStyle(style);
        markupAnnotation.commit();
        AnnotationUtils.clearSelection(pageNumber);
        pushToHistory(markupAnnotation);
    }

    /**
     * Picks the analytics label from the markup type; a type other than the three checked leaves
     * the label null.
     */
    private void reportAnnotationEvent() {
        String eventLabel = isHighlightMode() ? getContext().getString(R.string.als_annotation_inserthighlight) :
                isStrikeOutMode() ? getContext().getString(R.string.als_annotation_insertstrikethrough) : isUnderlineMode() ? getContext().getString(R.string.als_annotation_insertunderline) : null;
        Analytics.trackEventWithParam("reading", "annotator", eventLabel);
    }

    /**
     * Redo path: restores the annotation, records its timestamp on the state, reapplies the saved
     * rects and style, commits it and refreshes the page over the dirty rect tracked between the
     * two resets.
     */
    private TextMarkupAnnotation insertMarkupAnnotation(MarkupAnnotationState state) {
        state.annotation.restore();

        TextMarkupAnnotation markupAnnotation = state.annotation;
        state.timestamp = markupAnnotation.getTimestamp();

        int pageNumber = state.pageNumber;
        markupAnnotation.setRects(state.rects);
        markupAnnotation.setStyle(state.style);
        markupAnnotation.commit();
        resetDirtyRect();
        addAnnotation(markupAnnotation);
        AnnotationUtils.refreshPage(pageNumber, dirtyRectTracker.getDirtyRect());
        resetDirtyRect();
        return markupAnnotation;
    }

    /**
     * Drops the event when no controller exists or the gesture started on an existing annotation
     * of this type, so pressing such an annotation never starts a new selection.
     */
    private void forwardToSelection(MotionEvent event) {
        if (selectionController != null && !pressedOnAnnotation) {
            selectionController.handleTouch(event);
        }
    }

    /**
     * True only when the page hit test yields an annotation whose type equals getMarkupType; a
     * highlight under the finger does not count for the underline logic.
     */
    private boolean isMarkupAnnotationAt(float x, float y) {
        PDFRenderView_Logic renderView = getRenderView();
        PDFPage.PageHitResult hitResult = renderView.getReadMgr().hitTest(x, y);
        if (hitResult != null && hitResult.payload != null && hitResult.payload instanceof PDFAnnotation) {
            PDFAnnotation annot = (PDFAnnotation) hitResult.payload;
            return annot.getType() == getMarkupType();
        }
        return false;
    }

    private boolean isHighlightMode() {
        return getMarkupType() == PDFAnnotation.AnnotationType.Highlight;
    }

    /**
     * Once moved is true it stays true without new hit tests until dispatchTouch resets it;
     * otherwise asks the inherited hitTest against downPoint and latches a true answer.
     */
    private boolean isMovedBeyondSlop(float x, float y) {
        if (moved) {
            return true;
        }
        if (hitTest(downPoint, x, y)) {
            moved = true;
        }
        return moved;
    }

    private boolean isStrikeOutMode() {
        return getMarkupType() == PDFAnnotation.AnnotationType.StrikeOut;
    }

    private boolean isUnderlineMode() {
        return getMarkupType() == PDFAnnotation.AnnotationType.Underline;
    }

    /**
     * Snapshots the annotation's page, type, style, timestamp and rects, pushes the snapshot on
     * this logic's undo stack, and registers this logic with the controller's history so a later
     * global undo is routed back here.
     */
    private void pushToHistory(TextMarkupAnnotation annot) {
        MarkupAnnotationState state = new MarkupAnnotationState();
        state.annotation = annot;
        state.timestamp = annot.getTimestamp();
        state.style = annot.getStyle();
        state.pageNumber = annot.getPageNumber();
        state.type = annot.getType();
        state.rects = annot.getRects();

        getUndoStack().push(state);
        AnnotationController.getInstance().pushHistory(this);
    }

    /**
     * Only events whose type is 4 change the style; the new value applies to the next annotation
     * created, not to existing ones.
     */
    private void applyStyleChange(AnnotationEvent event) {
        if (event.type == 4) {
            markupStyle = event.value;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return dispatchTouch(e);
    }

    /**
     * Decides from the whole event stream whether the render view should take the gesture. It
     * needs selectionController, so it may run only between onEnter and onExit, and it returns
     * false at once while that controller reports a hit. For example, a two-finger move ends the
     * selection with a synthetic up, starts the render view's gesture with a synthetic down, and
     * returns true.
     */
    @Override
    public boolean onUp(MotionEvent e) {
        if (selectionController.isHit()) {
            return false;
        }

        int action = e.getAction();
        switch (action) {
            // A gesture that starts while the render view is already scrolling is treated as
            // scrolling from the outset, so no handoff happens later.
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                dispatchPending = true;
                if (getRenderView().getScrollMgr().isScrolling()) {
                    scrolling = true;
                    dispatchPending = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A second pointer ends the selection gesture and hands the touch stream to the render view
                if (scrolling || e.getPointerCount() > 1) {
                    scrolling = true;
                    if (dispatchPending) {
                        dispatchPending = false;
                        // The synthetic up closes the selection gesture; each obtained copy is
                        // recycled right after dispatch.
                        MotionEvent cancelEvent = MotionEvent.obtain(e);
                        cancelEvent.setAction(MotionEvent.ACTION_UP);
                        forwardToSelection(cancelEvent);
                        cancelEvent.recycle();

                        // The synthetic down lets the render view start its own gesture from the
                        // current position.
                        MotionEvent respondEvent = MotionEvent.obtain(e);
                        respondEvent.setAction(MotionEvent.ACTION_DOWN);
                        getRenderView().dispatchTouchEvent(respondEvent);
                        respondEvent.recycle();
                    }
                }

                // A single-pointer move returns false here whether or not scrolling is set.
                if (e.getPointerCount() == 1) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reports whether this gesture was handed off, then rearms the flags for the next
                // gesture.
                boolean shouldPassToSuper = scrolling;
                scrolling = false;
                dispatchPending = true;
                return shouldPassToSuper;
        }

        return scrolling;
    }

    @Override
    public void onSelect(AnnotationEvent event) {
        applyStyleChange(event);
    }

    protected abstract PDFAnnotation.AnnotationType getMarkupType();

    /**
     * Called from MarkupSelectionLogic when a selection gesture ends; the analytics event is sent
     * even when the selection was empty and nothing was created.
     */
    public void commitCurrentMarkup() {
        addTextMarkupAnnotation(getMarkupType(), markupStyle);
        reportAnnotationEvent();
    }

    /**
     * Always returns true, consuming every event. Negative coordinates are clamped to zero before
     * any hit testing, e.g. (-5, 40) becomes (0, 40).
     */
    public boolean dispatchTouch(MotionEvent event) {
        float rawX = event.getX();
        float rawY = event.getY();

        float x = Math.max(0, rawX);
        float y = Math.max(0, rawY);

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Once the gesture was handed to the render view, moves no longer reach the
                // selection.
                if (scrolling) {
                    return true;
                }
                // Moves right after down are not forwarded; forwarding starts only once the hit
                // test against downPoint first succeeds.
                if (isMovedBeyondSlop(x, y)) {
                    forwardToSelection(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    forwardToSelection(event);
                }
                // Gesture flags are reset on every up or cancel, including gestures that were
                // scrolling.
                pressedOnAnnotation = false;
                moved = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // A new down clears moved; pressedOnAnnotation is only ever set here, so it relies
                // on the previous up or cancel having cleared it.
                downPoint.set((int) x, (int) y);
                moved = false;
                if (isMarkupAnnotationAt(x, y)) {
                    pressedOnAnnotation = true;
                }
                forwardToSelection(event);
                break;
        }

        return true;
    }

    @Override
    public AnnotationResult<PDFAnnotation> undo() {
        if (getUndoStack().canUndo()) {
            MarkupAnnotationState state = getUndoStack().undo();
            int pageNumber = state.annotation.getPageNumber();
            if (state.annotation.isValid()) {
                resetDirtyRect();
                addAnnotation(state.annotation);
                state.annotation.delete();
                AnnotationUtils.refreshPage(pageNumber, dirtyRectTracker.getDirtyRect());
                resetDirtyRect();
            }
            currentAnnotation = state.annotation;
            return AnnotationResult.create(true, currentAnnotation);
        }
        return null;
    }

    @Override
    public AnnotationResult<PDFAnnotation> redo() {
        if (getUndoStack().canRedo()) {
            MarkupAnnotationState state = getUndoStack().redo();
            currentAnnotation = insertMarkupAnnotation(state);
            return AnnotationResult.create(true, currentAnnotation);
        }
        return null;
    }

    @Override
    public void onEnter(AnnotationData data) {
        super.onEnter(data);
        markupStyle = data.style;
        selectionController = new MarkupSelectionLogic(3, getRenderView());
    }

    @Override
    public void onExit() {
        super.onExit();
        if (selectionController != null) {
            selectionController.release();
            selectionController = null;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return dispatchTouch(e2);
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return dispatchTouch(e);
    }
}
