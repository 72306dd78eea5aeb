/*
 * Edits an existing typewriter annotation through a FreeTextAnnotationEditor that is built from
 * the hit annotation on enter and rebuilt on redraw. Touch events go to the editor; a release it
 * reports as handled, a style change that alters color or font size, and finishing the editor on
 * refresh each register this edit in the controller's history. Undo and redo step an
 * UndoRedoManager created on enter, then drop the editor and mark the page edited. The style
 * object mirrors the editor's color in pageIndex and its font size in y.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.gesture.FreeTextAnnotationEditor;
import cn.norvavio.pdf.viewer.annotation.creator.typewriter.UndoRedoManager;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class TypeWriterEdit extends BaseAnnotationEdit {
    /**
     * Current color (pageIndex) and font size (y), returned by getPagePoint.
     */
    private final PagePoint style = new PagePoint();
    private FreeTextAnnotationEditor inkTool;
    /**
     * Created on each onEnter, which therefore has to run before onExit, undo, redo or
     * commitEdits.
     */
    private UndoRedoManager strokeBuffer;

    /**
     * The page index is read before the editor is released; the text is committed first, then the
     * page is refreshed and marked edited with the flag false.
     */
    public static void finishTool(FreeTextAnnotationEditor tool) {
        int pageIndex = tool.getPageIndex();
        tool.commitText();
        tool.release();
        AnnotationUtils.refreshPage(pageIndex);
        DocumentManager.getInstance().getDocument().addEditedPage(pageIndex, false);

    }

    private void notifyEditChanged() {
        AnnotationController.getInstance().pushHistory(this);
    }

    private void clearTool() {
        if (inkTool != null) {
            inkTool.release();
        }
        inkTool = null;
    }

    /**
     * Takes the page from the editor, else from the annotation; only an index above zero is marked
     * edited, so page 0 and the -1 default are not.
     */
    private void recordAnnotation() {
        int pageIdx = -1;
        if (inkTool != null) {
            pageIdx = inkTool.getPageIndex();
        } else {
            PDFAnnotation pdfAnnotation = getAnnotation();
            if (pdfAnnotation != null) {
                pageIdx = pdfAnnotation.getPageNumber();
            }
        }
        if (pageIdx > 0) {
            DocumentManager.getInstance().getDocument().addEditedPage(pageIdx, true);
        }
    }

    @Override
    public void onEnter(PDFPage.PageHitResult hit, BasePageCache info) {
        super.onEnter(hit, info);

        // Edit status 1 is set only when a document is loaded.
        if (DocumentManager.getInstance().isLoaded()) {
            DocumentManager.getInstance().getDocument().setEditStatus(1);
        }

        strokeBuffer = new UndoRedoManager();
        if (inkTool != null) {
            inkTool.release();
        }
        // The editor comes from the hit's payload, which must be a PDFAnnotation; a null result
        // leaves no editor, and the touch handlers then do nothing.
        inkTool = FreeTextAnnotationEditor.createFrom((PDFAnnotation)hit.payload);
        if (inkTool != null) {
            inkTool.setPaintMode(1);
            PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
            // Without a render view the editor is kept but gets no view, selection index or style
            // copy.
            if (renderView == null) return;
            inkTool.setView(renderView);
            inkTool.setSelectionIndex(1);
            style.pageIndex = inkTool.getColor();
            style.y = inkTool.getFontSize();
            refreshAnnotationView();
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        clearTool();
        strokeBuffer.clearHistory();
        strokeBuffer.refreshView();
    }

    /**
     * The edit is disabled even when there is no editor; onUp re-enables it.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        setEnabled(false);
        if (inkTool == null) return false;
        return inkTool.handleScroll(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (inkTool == null) return false;
        return inkTool.handleTouchDown(event);
    }

    /**
     * Always consumes the release; a history entry follows only when the editor reports handling
     * it.
     */
    @Override
    public boolean onUp(MotionEvent event) {

        setEnabled(true);
        if (inkTool == null) return true;
        if (inkTool.handleTouchUp(event)) {
            notifyEditChanged();
        }
        return true;
    }

    /**
     * Rebuilds the editor from the current annotation with the same setup as onEnter, but without
     * touching the edit status or the history.
     */
    @Override
    protected void redraw() {
        if (inkTool != null) {
            inkTool.release();
        }
        inkTool = FreeTextAnnotationEditor.createFrom(annotation);
        if (inkTool != null) {
            PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
            if (renderView == null) return;
            inkTool.setView(renderView);
            inkTool.setSelectionIndex(1);
            inkTool.setPaintMode(1);
            style.pageIndex = inkTool.getColor();
            style.y = inkTool.getFontSize();
            refreshAnnotationView();
        }
    }

    /**
     * The editor is dropped after the step, so getBounds returns an empty rect and hitTest fails
     * until it is rebuilt; the result carries no annotation.
     */
    @Override
    public AnnotationResult<PDFAnnotation> undo() {
        strokeBuffer.undo();

        recordAnnotation();

        clearTool();
        refreshAnnotationView();
        AnnotationUtils.clearEditing();
        return AnnotationResult.create(true, null);
    }

    @Override
    public AnnotationResult<PDFAnnotation> redo() {

        strokeBuffer.redo();
        recordAnnotation();

        clearTool();
        refreshAnnotationView();
        AnnotationUtils.clearEditing();
        return AnnotationResult.create(true, null);
    }


    public void applyStyle(PagePoint style) {
        this.style.pageIndex = style.pageIndex;
        this.style.y = style.y;
        // A history entry and a refresh follow when either setter reports a change. Both setters
        // always run.
        if (inkTool != null && (inkTool.setColor(style.pageIndex) | inkTool.setFontSize(this.style.y))) {
            notifyEditChanged();
            refreshAnnotationView();
        }
    }

    /**
     * Finishes the open editor, committing its text, before the base refresh; without an editor
     * only the base refresh runs.
     */
    @Override
    public void onRefresh() {
        if (inkTool != null) {
            finishTool(inkTool);
            inkTool = null;
            refreshAnnotationView();
            notifyEditChanged();
        }
        super.onRefresh();
    }

    @Override
    public void setStyle(Object style) {
        applyStyle((PagePoint) style);
    }

    @Override
    public PDFAnnotation.AnnotationType getType() {
        return PDFAnnotation.AnnotationType.TypeWriter;
    }

    @Override
    public void commitEdits() {
        // Clears strokeBuffer's steps, which stay applied, before the base commit.
        strokeBuffer.clearHistory();
        super.commitEdits();
    }

    @Override
    public RectF getBounds() {
        if (inkTool == null) return new RectF();
        return inkTool.getQuad().getCurrent().getBounds();
    }

    /**
     * The pending annotation is set first; mode 1 resets the data state, while modes 2 and 3
     * restore the pending annotation, and the edit then disposes itself.
     */
    @Override
    public void onDismiss() {
        PDFPage.PageHitResult hitResult = PDFPage.PageHitResult.fromAnnotation(annotation);
        AnnotationController.getInstance().setPendingAnnot(hitResult);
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

    @Override
    public void dispose() {
        super.dispose();
        clearTool();
    }

    @Override
    public PagePoint getPagePoint() {
        return style;
    }

    /**
     * Widens the editor's bounds by 20 dp on the left and right only; at 2 px per dp, a 100 px
     * wide box tests as 180 px. An ongoing gesture or drag always counts as a hit.
     */
    @Override
    public boolean hitTest(float x, float y) {
        if (inkTool == null) return false;
        final float expand = 20 * DisplayConfig.getDpPx();
        RectF bounds = new RectF(inkTool.getQuad().getCurrent().getBounds());
        bounds.left -= expand;
        bounds.right += expand;
        return inkTool.isGesturing() || inkTool.isDragging() || bounds.contains(x, y);
    }

    /**
     * Nothing is drawn without an editor or while the controller reports the typewriter as active.
     */
    @Override
    public void draw(Canvas canvas) {
        if (inkTool == null || AnnotationController.getInstance().isTypeWriterActive()) {
            return;
        }
        inkTool.draw(canvas);
    }
}
