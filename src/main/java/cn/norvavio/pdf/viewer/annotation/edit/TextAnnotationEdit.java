/*
 * Edits a Text annotation by letting the user drag its selection frame. borderRect holds the
 * annotation rect mapped to view coordinates, rescaled by 1/scale and padded by borderMargin;
 * onFling moves and clamps it, and onUp maps it back to page coordinates, writes it to the
 * annotation and pushes a TextAnnotationState snapshot. onRefresh deletes the annotation after
 * pushing a snapshot flagged selected, and undo and redo replay snapshots through applyAnnotation,
 * which deletes, restores or repositions the annotation. Each change is framed by flushHelper and
 * attachAnnotation calls so the dirty-rect tracker sees the affected area.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.text.TextAnnotationState;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.BaseReaderLogic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

import java.util.Date;

/**
 * {@link PDFAnnotation.AnnotationType#Text}
 * 可以拖动
 */
public class TextAnnotationEdit extends BaseAnnotationEdit<PagePoint, TextAnnotationState,
        TextAnnotation> {
    private static final String TAG = "c";
    private Paint borderPaint;
    private RectF borderRect;
    private Matrix matrix;
    /**
     * Never changed in this class, so at 1 the scale and unscale steps around borderRect leave it
     * unchanged.
     */
    private float scale = 1.f;
    /**
     * Pixel padding between the annotation's view rect and the drawn frame, read from resources.
     */
    private int borderMargin;
    /**
     * Set by onFling and cleared by onUp, so only a release after a drag writes a new position and
     * a history entry.
     */
    private boolean moved;

    /**
     * Returns without touching borderRect for an invalid annotation, and leaves an empty mapped
     * rect unpadded. Example with scale 1 and margin 8: a view rect of 100,100,200,150 becomes
     * 92,92,208,158.
     */
    private void updateBorderRect() {
        if (!isEditable(annotation)) {
            return;
        }
        borderRect = annotation.getRect();
        borderRect = toPageRect(borderRect);
        if (borderRect.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(1.f / scale, 1.f / scale, borderRect.left, borderRect.top);
        matrix.mapRect(borderRect);
        borderRect.inset(-borderMargin, -borderMargin);
    }

    /**
     * Inverse of convertRect for whichever layout is active; null when there is no render view,
     * the layout is of another kind or the page has no item.
     */
    private RectF mapRectToPage(int pageIndex, RectF boundary) {
        PDFRenderView_Logic view = AnnotationController.getInstance().getRenderView();
        if (view == null) {
            return null;
        }
        RectF resultBouncds = null;
        BaseReaderLogic renderLogic = view.getBaseLogic();
        if (renderLogic instanceof ContinuousPageLayout) {
            ContinuousPageLayout pageLayout = (ContinuousPageLayout) renderLogic;
            ContinuousPageItem pageItem = pageLayout.getPageItem(pageIndex);
            if (pageItem != null) {
                resultBouncds = pageLayout.pageMappingRect(pageItem.pageNum, boundary);
            }
        } else if (renderLogic instanceof AnnotationPageList) {
            AnnotationPageList pageLayout = (AnnotationPageList) renderLogic;
            AnnotationPageItem pageItem = pageLayout.getPageItem(pageIndex);
            if (pageItem != null) {
                resultBouncds = pageLayout.pageMappingRect(pageItem.pageNum, boundary);
            }
        }
        return resultBouncds;

    }

    /**
     * Snapshot for the history stack; modifiedTime falls back to the creation date and is 0 when
     * both dates are null, and flags is narrowed to int.
     */
    private TextAnnotationState toCreatorData(TextAnnotation PDFAnnotation) {
        TextAnnotationState model = new TextAnnotationState();
        RectF bound = PDFAnnotation.getRect();
        model.pageNumber = PDFAnnotation.getPageNumber();
        model.annotationId = PDFAnnotation.getAnnotationId();
        model.color = PDFAnnotation.getColor();
        model.text = PDFAnnotation.getText();
        model.flags = (int) PDFAnnotation.getFlags();
        // 修改时间为空时使用创建时间
        Date date = PDFAnnotation.getModifiedDate();
        if (date == null) {
            date = PDFAnnotation.getCreationDate();
        }
        model.modifiedTime = date == null ? 0 : date.getTime();
        model.pageNumber = PDFAnnotation.getPageNumber();
        model.bounds = bound;
        return model;
    }

    /**
     * Copies the mapped rect into a new RectF, so later in-place offset, inset and mapRect calls
     * on borderRect change only this copy.
     */
    private RectF toPageRect(RectF aRectF) {
        return new RectF(
                convertRect(aRectF, annotation)
        );
    }

    /**
     * The base logic is cast by mode, so it must be a ContinuousPageLayout in normal mode and an
     * AnnotationPageList in free mode. Free mode maps only an annotation on the current page; any
     * other page, any other mode or a missing render view gives null.
     */
    private RectF convertRect(RectF rect, PDFAnnotation annot) {
        int page_index = annot.getPageNumber();
        RectF mapRectByOrientation = null;
        PDFRenderView_Logic view = AnnotationController.getInstance().getRenderView();
        if (view == null) {
            return null;
        }
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            ContinuousPageLayout pageList = (ContinuousPageLayout) view.getBaseLogic();
            mapRectByOrientation = pageList.mapPageRectToView(page_index, rect);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            AnnotationPageList pageList = (AnnotationPageList) view.getBaseLogic();
            if (page_index == pageList.getCurrentPageItem().pageNum) {
                mapRectByOrientation = pageList.pageScreenRect(pageList.getCurrentPageItem(), rect);
            }
        }
        return mapRectByOrientation;
    }

    @Override
    public PDFAnnotation.AnnotationType getType() {
        return PDFAnnotation.AnnotationType.Text;
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        Resources res = getRenderView().getResources();
        borderPaint.setColor(res.getColor(R.color.pdf_annotation_writer_border_color));
        borderPaint.setStrokeWidth(res.getDimension(R.dimen.pdf_annotation_remark_choose_stroke));
        borderMargin = res.getDimensionPixelOffset(R.dimen.pdf_annotation_remark_choose_margin);
    }

    public TextAnnotationEdit() {
        super();
        initPaint();
    }

    @Override
    public RectF getBounds() {
        return borderRect;
    }

    /**
     * Also registers this editor with the controller's history; select marks the snapshot as a
     * deletion step for applyAnnotation.
     */
    private void pushState(PDFAnnotation annotation, boolean select) {
        TextAnnotationState data = TextAnnotationEdit.this.toCreatorData((TextAnnotation) annotation);
        if (select) {
            data.selected = select;
        }
        getHistory().push(data);
        AnnotationController.getInstance().pushHistory(this);
    }

    /**
     * An empty mapped rect returns early, so nothing is invalidated and no baseline is pushed.
     * Exceptions from updateBorderRect are dropped. The first snapshot goes onto the stack only
     * when it is empty, and it bypasses pushState, so the controller history is not told.
     */
    @Override
    public void onEnter(PDFPage.PageHitResult result, BasePageCache selectGrip) {
        super.onEnter(result, selectGrip);
        borderRect = annotation.getRect();
        borderRect = toPageRect(borderRect);
        if (borderRect.isEmpty()) {
            return;
        }
        try {
            updateBorderRect();
        } catch (Exception e) {
        }
        AnnotationController.getInstance().getToolbarNotifier().invalidate();
        if (getHistory().isEmpty()) {
            TextAnnotationState data = toCreatorData(annotation);
            getHistory().push(data);
        }
    }

    /**
     * The frame is emptied rather than nulled, so draw and hitTest can still read it.
     */
    @Override
    public void onExit() {
        super.onExit();
        if (borderRect != null) {
            borderRect.setEmpty();
        }
    }

    /**
     * Used as the drag step: velocityX and velocityY are subtracted as pixel offsets. The margin
     * and 1/scale are undone to get the annotation's own view rect, limitRectToPage clamps it to
     * the page, and the frame is rebuilt around the clamped rect. Editing stays disabled until
     * onUp.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        setEnabled(false);
        moved = true;
        borderRect.offset(-velocityX, -velocityY);
        borderRect.inset(borderMargin, borderMargin);
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.setScale(scale, scale, borderRect.left, borderRect.top);
        matrix.mapRect(borderRect);
        AnnotationUtils.limitRectToPage(borderRect, annotation.getPageNumber());
        matrix.setScale(1.0f / scale, 1.0f / scale, borderRect.left, borderRect.top);
        matrix.mapRect(borderRect);
        borderRect.inset(-borderMargin, -borderMargin);
        return true;
    }

    /**
     * After a drag, the frame is turned back into the annotation's view rect, mapped with
     * mapRectToPage and stored with setRect. The tracker gets the annotation before and after
     * setRect. The frame is then restored, the move is reported and a non-deletion snapshot is
     * pushed. Returns true whether or not anything moved.
     */
    @Override
    public boolean onUp(MotionEvent event) {
        setEnabled(true);
        if (moved) {
            moved = false;
            borderRect.inset(borderMargin, borderMargin);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale, borderRect.left, borderRect.top);
            matrix.mapRect(borderRect);
            flushHelper();
            attachAnnotation(annotation);
            RectF bouds = mapRectToPage(annotation.getPageNumber(), borderRect);
            annotation.setRect(bouds);
            attachAnnotation(annotation);
            flushHelper();

            matrix.setScale(1.0f / scale, 1.0f / scale, borderRect.left, borderRect.top);
            matrix.mapRect(borderRect);
            borderRect.inset(-borderMargin, -borderMargin);
            AnnotationUtils.onAnnotationMoved(annotation.getPageNumber());
            pushState(annotation, false);
            Logger.debug(TAG, "onTouchUp: " + borderRect.toString() + " offset: "
                    + (borderRect.bottom - borderRect.top));
        }
        return true;
    }

    /**
     * Any exception from the mapping is ignored, and the view is invalidated even when the frame
     * did not change.
     */
    @Override
    protected void redraw() {
        try {
            updateBorderRect();
        } catch (Exception e) {
        }
        invalidateView();
    }

    @Override
    public void setStyle(PagePoint data) {
    }

    /**
     * With getDpPx() returning 3, the frame grows by 30 px on each side, so a 100x40 frame accepts
     * touches in a 160x100 area.
     */
    @Override
    public boolean hitTest(float x, float y) {
        float halfArea = 10 * DisplayConfig.getDpPx();
        RectF hitRect = new RectF(borderRect);
        hitRect.inset(-halfArea, -halfArea);
        return hitRect.contains(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!borderRect.isEmpty()) {
            canvas.drawRect(borderRect, borderPaint);
        }
    }

    /**
     * Steps the stack with its redo() and applies the entry that peekUndo() then reports; returns
     * null with nothing changed when canRedo() is false.
     */
    @Override
    public AnnotationResult undo() {
        if (getHistory().canRedo()) {
            getHistory().redo();
            applyAnnotation(getHistory().peekUndo());
            AnnotationResult result = AnnotationResult.create(true, annotation);
            invalidateView();
            return result;
        }
        return null;
    }

    /**
     * A selected snapshot deletes the annotation and empties the frame. Otherwise an annotation
     * that is no longer valid is brought back: the stack steps once more with redo(), then the
     * annotation is restored and refilled from the snapshot. A valid annotation only gets the
     * snapshot's bounds.
     */
    private void applyAnnotation(TextAnnotationState data) {
        if (data == null) {
            return;
        }
        flushHelper();
        attachAnnotation(annotation);
        if (data.selected) {
            annotation.delete();
            borderRect.setEmpty();
        } else {
            if (!isEditable(annotation)) {
                getHistory().redo();
                annotation.restore();
                AnnotationUtils.restoreAnnotation(data, annotation);
            } else {
                annotation.setRect(data.bounds);
            }
        }
        attachAnnotation(annotation);

        flushHelper();
        redraw();
    }

    /**
     * Mirror of undo: steps the stack with its undo() and applies the entry now at peekUndo();
     * returns null when canUndo() is false.
     */
    @Override
    public AnnotationResult redo() {
        if (getHistory().canUndo()) {
            getHistory().undo();
            applyAnnotation(getHistory().peekUndo());
            AnnotationResult result = AnnotationResult.create(true, annotation);
            invalidateView();
            return result;
        }
        return null;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * Hands the annotation to the controller as a pending hit result. Controller mode 1 resets the
     * data state, and modes 2 and 3 restore the pending annotation, before this editor is
     * disposed.
     */
    @Override
    public void onDismiss() {
        PDFPage.PageHitResult result = PDFPage.PageHitResult.fromAnnotation(annotation);
        AnnotationController.getInstance().setPendingAnnot(result);
        if (AnnotationController.getInstance().getMode() == 1) {
            AnnotationController.getInstance().resetDataState();
        }
        if (AnnotationController.getInstance().getMode() == 2) {
            AnnotationController.getInstance().restorePendingAnnot();
        }
        if (AnnotationController.getInstance().getMode() == 3) {
            AnnotationController.getInstance().restorePendingAnnot();
        }
        dispose();
    }

    /**
     * Refresh deletes here: the pushed snapshot is flagged selected, which applyAnnotation treats
     * as a deletion, and then the annotation is deleted and its page notified.
     */
    @Override
    public void onRefresh() {
        pushState(annotation, true);
        int page_index = annotation.getPageNumber();
        annotation.delete();
        AnnotationUtils.onAnnotationDeleted(page_index);
        super.onRefresh();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Hides the frame without changing the annotation.
     */
    @Override
    public void onPrepare() {
        borderRect.setEmpty();
        invalidateView();
    }

    @Override
    public PagePoint getPagePoint() {
        return null;
    }
}
