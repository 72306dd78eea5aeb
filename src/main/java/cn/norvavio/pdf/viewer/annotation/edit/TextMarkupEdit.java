/*
 * Edits an existing text markup annotation by turning its text into a draggable selection. onEnter
 * maps the markup's rect to screen bounds, builds the selection logic and helper, seeds the
 * history with the entry state, and redraw starts a selection over the markup's text. Touches go
 * through handleTouch, which on release rewrites the quad points from the new selection and pushes
 * a history entry. Style changes recolor the markup and push an entry too. Undo and redo move
 * through the history and re-apply the resulting state with commitEdit, while onRefresh deletes
 * the markup after pushing a dirty entry.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.markup.MarkupAnnotationState;
import cn.norvavio.pdf.viewer.annotation.creator.markup.MarkupSelectionLogic;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColorManager;
import cn.norvavio.pdf.viewer.util.TouchUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionHelper;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

public class TextMarkupEdit extends BaseAnnotationEdit<PagePoint, MarkupAnnotationState, TextMarkupAnnotation> {
    /**
     * Screen-space rectangle of the markup, returned by getBounds; refreshRect rebuilds it, and it
     * is emptied in place when the markup is not editable or on exit.
     */
    private RectF bounds = null;

    private SelectionHelper selectController = null;
    private MarkupSelectionLogic touchHelper = null;
    /**
     * Latched true once a drag passes the touch slop; reset on down, up and cancel.
     */
    private boolean touchMoved;
    /**
     * Screen position of the last down event, the origin for the slop test.
     */
    private Point lastPoint = new Point();

    /**
     * Start and end of the selection captured on down, compared on up to decide whether the quads
     * must change.
     */
    private TextPosition[] originalSelection = null;

    /**
     * The color travels in the style's pageIndex field, the same field getPagePoint fills; zero is
     * rejected, so neither an update nor a history entry follows.
     */
    private boolean updateStyle(PagePoint style) {
        int primary = style.pageIndex;
        if (primary == 0) {
            Logger.d("TextMarkupAnnotationEdit", "update: the color is invalid");
            return false;
        }
        updateColor(primary);
        setColor(primary);
        return true;
    }

    /**
     * Maps a page-space rect to view coordinates through the layout of the current read mode: the
     * continuous layout in normal mode, or the page list with the annotation's page item in free
     * mode. Any other mode, a missing render view or a missing page item yields an empty RectF
     * rather than null.
     */
    private RectF toScreenRect(RectF page_rect) {
        int pageIndex = annotation.getPageNumber();

        PDFRenderView_Logic mRenderer = AnnotationController.getInstance().getRenderView();
        if (mRenderer == null) {
            return new RectF();
        }

        RectF screen_rect = null;
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            ContinuousPageLayout layoutMgr =
                    (ContinuousPageLayout) mRenderer.getBaseLogic();
             screen_rect = layoutMgr.mapPageRectToView(pageIndex, page_rect);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            AnnotationPageList layoutMgr =
                    (AnnotationPageList) mRenderer.getBaseLogic();

            AnnotationPageItem mappingPageInfo = (AnnotationPageItem)
                    getRenderView().getReadMgrExpand().getPageByIndex(pageIndex);

            if (mappingPageInfo != null) {
                screen_rect = layoutMgr.pageScreenRect(mappingPageInfo, page_rect);
            } else {
                Logger.d("TextMarkupAnnotationEdit", "getScreenMappingRect: error , SglPage getPageCache failed , pageNum = " + pageIndex);
            }

        }

        return screen_rect == null ? new RectF() : screen_rect;
    }
    private void clearSelection() {
        if(selectController != null) {
            selectController.cancelInsertion();
        }
    }
    /**
     * Restores the annotation, then overwrites its quads and color from the state, regenerating
     * the appearance last so that it reflects both.
     */
    private TextMarkupAnnotation applyState(MarkupAnnotationState state) {
        TextMarkupAnnotation markupAnnotation = annotation;
        markupAnnotation.restore();
                markupAnnotation.setQuadPoints(state.rects);
                markupAnnotation.setColor(state.style);
                markupAnnotation.updateAppearance();
        return markupAnnotation;
    }
    /**
     * Grows the rect by 3 on every side in place before invalidating; an empty RectF becomes
     * (-3,-3,3,3).
     */
    private void invalidateRect(int pageNum, RectF rectF) {
        rectF.inset(-3, -3);
        AnnotationUtils.invalidateRect(pageNum, rectF);
    }
    /**
     * Captures color, page, type, quad points and rect into a new history entry; dirty keeps its
     * default unless the caller sets it.
     */
    private MarkupAnnotationState snapshotState(TextMarkupAnnotation annotation) {
        final MarkupAnnotationState state = new MarkupAnnotationState();
                state.style = annotation.getColor();
                state.pageNumber = annotation.getPageNumber();
                state.type = annotation.getType();
                state.rects = annotation.getQuadPoints();
                state.bounds = annotation.getRect();
        return state;
    }

    /**
     * Re-applies a history entry. A dirty entry stands for the deleted markup, so the annotation
     * is deleted again if still valid. Otherwise the quads and color are written back, through
     * applyState when the annotation is not editable, and the color is also stored as the default
     * for its type. Bounds are then remapped and the page invalidated.
     */
    private void commitEdit(MarkupAnnotationState state) {
        if (state == null) {
            return;
        }

        flushHelper();
        attachAnnotation(annotation);
        if (state.dirty) {
            if (annotation.isValid()) {
                annotation.delete();
            }
        } else {
            if (!isEditable(annotation)) {
                annotation = applyState(state);
            } else {

                        annotation.clearQuadPoints();
                        ((TextMarkupAnnotation)annotation).setQuadPoints(state.rects);
                        annotation.setColor(state.style);
                        annotation.updateAppearance();
            }
            attachAnnotation(annotation);
            setColorInDatacenter(annotation.getPageNumber(), state.style);
        }
        refreshRect(annotation);
        invalidateRect(state.pageNumber, new RectF());
        flushHelper();

    }

    /**
     * The markup's text becomes the selection, locked for editing, whose ends the markup selection
     * logic drags; the markup as it is on entry starts the history, so undo goes back to it.
     */
    private void onPageUpdate(PDFPage.PageHitResult hit, BasePageCache info) {
        touchHelper = new MarkupSelectionLogic(3, getRenderView());
        selectController = new SelectionHelper(touchHelper);
        if (getHistory().isEmpty()) {
            getHistory().push(snapshotState(annotation));
        }
        redraw();
    }

    /**
     * Compares the two selection ends pairwise. Null or mismatched arrays count as unchanged (and
     * throw when DEBUG is set); a null entry in the new array is skipped, so it never counts as a
     * change.
     */
    private boolean selectionChanged(TextPosition[] selections, TextPosition[] originalSelection) {
        if (originalSelection == null || selections == null || selections.length != originalSelection.length) {
            if (DEBUG) throw new IllegalArgumentException();
            return false;
        } else {
            final int count = selections.length;
            for (int i = 0; i < count; i++) {
                if (selections[i] != null && !selections[i].equals(originalSelection[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Once true, touchMoved short-circuits further slop checks until handleTouch resets it.
     */
    private boolean checkTouchSlop(float x, float y) {
        if (touchMoved) return true;
        touchMoved = TouchUtils.isBeyondSlop(lastPoint, x, y);
        return touchMoved;
    }
    private boolean handleTouch(MotionEvent event) {
        // The selection logic sees the event first; if it does not consume it, false is returned
        // and no state here changes. Coordinates below zero are clamped to zero.
        if (!touchHelper.handleTouchEvent(event)) return false;
        float x = Math.max(0, event.getX());
        float y = Math.max(0, event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                originalSelection = getSelectionArray();
                touchMoved = false;
                lastPoint.set((int) x, (int) y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The edit is disabled once the drag passes the slop, and re-enabled on up or
                // cancel.
                if (checkTouchSlop(x, y)) {
                    setEnabled(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a real change of the selection ends rewrites the quads and adds a history
                // entry, so a plain tap leaves the history alone.
                if (selectionChanged(getSelectionArray(), originalSelection)) {
                    updateQuadPoints();
                    saveAnnotation(annotation);
                    refreshRect(annotation);
                }
                touchMoved = false;
                lastPoint.set(0, 0);
                setEnabled(true);
                break;
            }
        }
        return true;
    }

    /**
     * Pushes a non-dirty entry for the current markup.
     */
    private MarkupAnnotationState saveAnnotation(TextMarkupAnnotation annotation) {
        return pushState(annotation, false);
    }
    private void setColor(int color) {
        AnnotationColorManager.getInstance().setColor(AnnotationColorManager.getAnnotationType(this.annotation), color);
    }

    /**
     * When emptied, bounds stays the same object, so a caller holding the getBounds result sees it
     * empty; when editable, a new rect replaces it.
     */
    private void refreshRect(PDFAnnotation annotation) {
        if (!isEditable(annotation)) {
            if(bounds != null) {
                bounds.setEmpty();
            }
            return;
        }
        final RectF quad = annotation.getRect();
        this.bounds = toScreenRect(quad);
    }

    /**
     * Snapshots the annotation, flags it dirty as asked and records the entry both in this edit's
     * history and with the controller.
     */
    private MarkupAnnotationState pushState(TextMarkupAnnotation annotation, boolean dirty) {
        final MarkupAnnotationState state = snapshotState(annotation);
                state.dirty = dirty;
                pushMarkupAnnotationState(state);
        return state;
    }
    private void pushMarkupAnnotationState(MarkupAnnotationState state) {
        getHistory().push(state);
        AnnotationController.getInstance().pushHistory(this);
    }

    private void setColorInDatacenter(int pageIndex, int newColor){
        AnnotationColorManager.getInstance().setColor(AnnotationColorManager.getAnnotationType(this.annotation) , newColor);
    }
    /**
     * Two elements: the current selection start and end.
     */
    private TextPosition[] getSelectionArray() {
        return new TextPosition[]{getRenderView().getSelection().getStartSelection(), getRenderView().getSelection().getEndSelection()};
    }

    /**
     * Recolors in place without a history entry; setStyle pushes one after this succeeds.
     */
    private void updateColor(int newColor) {
        if (!isEditable(annotation)) {
            Logger.d("TextMarkupAnnotationEdit", "updateAnnotationColor: failed , the annotation is null");
            return;
        }

        annotation.setColor(newColor);
                annotation.updateAppearance();
        flushHelper();
        attachAnnotation(annotation);
        invalidateRect(annotation.getPageNumber(), new RectF());
        flushHelper();
    }
    /**
     * Replaces the quads with the current selection's rects, keeping the color from the snapshot
     * taken just before.
     */
    private void updateQuadPoints() {
        if (!isEditable(annotation)) {
            Logger.d("TextMarkupAnnotationEdit", "updateAnnotationQuadPoints error , mAnnotation is null");
            return;
        }

        flushHelper();
        attachAnnotation(annotation);

        MarkupAnnotationState state = snapshotState(annotation);

        state.rects = getRenderView().getSelection().getRects();

                annotation.clearQuadPoints();
                ((TextMarkupAnnotation)annotation).setQuadPoints(state.rects);
                annotation.setColor(state.style);
                annotation.updateAppearance();

        attachAnnotation(annotation);
                invalidateRect(annotation.getPageNumber(), new RectF());
        flushHelper();

    }

    @Override
    public void onEnter(PDFPage.PageHitResult hit, BasePageCache info) {
        super.onEnter(hit, info);
        refreshRect(annotation);
        onPageUpdate(hit, info);
    }

    /**
     * Clears the selection before dropping the helpers; onEnter rebuilds them, and hitTest and the
     * touch handlers need them.
     */
    @Override
    public void onExit() {
        super.onExit();
        clearSelection();
        if (bounds != null) {
            bounds.setEmpty();
        }
        selectController = null;
        touchHelper = null;
    }

    /**
     * A fling goes through the same touch handling, using its final event.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return handleTouch(e2);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean onUp(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * Needs selectController, so it runs only after onPageUpdate has built it. A valid markup gets
     * a selection over its text; an invalid one cancels any selection.
     */
    @Override
    protected void redraw() {
        super.redraw();
        if (annotation.isValid()) {
            final TextPosition[] markupSelection = selectController.getMarkupSelection(annotation,
                            annotation.getPageNumber());
            selectController.startInsertion(markupSelection, true);
        } else {
            selectController.cancelInsertion();
        }
    }

    /**
     * After the history steps back, the entry peekUndo then returns is applied; null means there
     * was nothing to undo.
     */
    @Override
    public AnnotationResult undo() {
        if (getHistory().canUndo()) {
            clearSelection();
            getHistory().undo();
            commitEdit((MarkupAnnotationState) getHistory().peekUndo());
            return AnnotationResult.create(true, annotation);
        }
        return null;
    }

    /**
     * Mirrors undo: after the history steps forward, the entry peekUndo returns is applied; null
     * means nothing to redo.
     */
    @Override
    public AnnotationResult redo() {
        if (getHistory().canRedo()) {
            clearSelection();
            getHistory().redo();
            commitEdit((MarkupAnnotationState) getHistory().peekUndo());
            return AnnotationResult.create(true, annotation);
        }
        return null;
    }
    /**
     * A dirty entry is pushed before the delete, so re-applying that entry in commitEdit deletes
     * the markup again. The local bounds, raised by 2 at the top and then grown by 3 on every
     * side, mark the area to repaint.
     */
    @Override
    public void onRefresh() {
        if(annotation != null) {
            if (annotation.isValid()) {
                pushState(annotation, true);

                int pageNum = annotation.getPageNumber();
                RectF bounds = annotation.getRect();
                annotation.delete();

                clearSelection();

                bounds.top -= 2;
                invalidateRect(pageNum, bounds);
                super.onRefresh();
            }
        }
    }
    /**
     * A history entry is added only when the color was accepted.
     */
    @Override
    public void setStyle(PagePoint style) {
        if(updateStyle(style)) {
            saveAnnotation(annotation);
        }
    }

    /**
     * Returns null for a markup that is not editable.
     */
    @Override
    public PDFAnnotation.AnnotationType getType() {
        if (!isEditable(annotation)) {
            Logger.d("TextMarkupAnnotationEdit", "getType error, mAnnotation is null");
            return null;
        }

        return annotation.getType();
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void dispose() {
        super.dispose();
        bounds = null;
        annotation = null;
        selectController = null;
    }

    /**
     * Returns the color in pageIndex, the field updateStyle reads.
     */
    @Override
    public PagePoint getPagePoint() {
        PagePoint pagePoint = new PagePoint();
        pagePoint.pageIndex = annotation.getColor();
        return pagePoint;
    }

    /**
     * Depends on touchHelper, so it works only between onEnter and onExit.
     */
    @Override
    public boolean hitTest(float x, float y) {
        return touchHelper.isHitAt((int) x, (int) y);
    }

}
