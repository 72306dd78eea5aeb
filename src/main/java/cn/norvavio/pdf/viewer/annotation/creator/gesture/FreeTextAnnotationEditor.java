/*
 * Edits one free-text (typewriter) annotation on a PDF page through the document's page editor.
 * Instances come only from createAt, which places a text cursor at a view point, or from
 * createFrom, which starts editing an existing annotation; both release the editor and return null
 * when setup fails. Touches go to a TouchGestureHandler, which reports moved or resized boxes back
 * through onQuadCommitted and onQuadReset, and drawing goes to an AnnotationPathRenderer. Edits
 * first record the box's old area in dirtyRect, then change the page text, then call finish to
 * notify the listener and queue the page. Some paths then call refreshBounds to repaint the old
 * and new areas. release stops cursor redraws and leaves editing mode.
 */
package cn.norvavio.pdf.viewer.annotation.creator.gesture;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.moffice.pdf.core.annot.FreeTextAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.layout.PageInfo;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.edit.AnnotationHitTester;
import cn.norvavio.pdf.viewer.edit.HitResult;
import cn.norvavio.pdf.viewer.edit.Painter;
import cn.norvavio.pdf.viewer.edit.Quad;
import cn.norvavio.pdf.viewer.edit.QuadSession;
import cn.norvavio.pdf.viewer.edit.QuadState;
import cn.norvavio.pdf.viewer.edit.SketchDocument;
import cn.norvavio.pdf.viewer.edit.TouchHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.scroll.ScrollAnimator;

public final class FreeTextAnnotationEditor implements
        SketchDocument,
        TouchHandler.Listener {
    private DismissListener listener;
    /**
     * Page of the edited annotation, set by selectAt or bindAnnotation; every page lookup goes
     * through it.
     */
    private int pageIndex;
    /**
     * Created on the first successful bind and then kept; it holds the page matrix that getQuad
     * uses to map the box to the view.
     */
    private QuadSession session;
    private PDFRenderView renderView;
    /**
     * Field initialisers run before the constructor body, so both the document and its page editor
     * are fetched when the editor is built.
     */
    private PDFDocument document = DocumentManager.getInstance().getDocument();

    private View view;
    /**
     * A value of 1 lets the touch handler start a drag from anywhere inside the box outline.
     */
    private int selectionIndex;
    private boolean changed;
    private PDFPageEditor pageEditor = document.getPageEditor();
    /**
     * Cursor quad in view coordinates; refreshQuad overwrites it in place.
     */
    private final Quad quad = new Quad();
    /**
     * View-space area that covers the box before an edit; refreshBounds grows it with the box
     * after the edit and repaints it.
     */
    private final RectF dirtyRect = new RectF();

    /**
     * The renderer and touch handler receive this editor before construction finishes; their
     * constructors only store it and build local state.
     */
    private Painter painter = new AnnotationPathRenderer(this);//画页面Annotation矩形框
    private TouchHandler touchHandler = new TouchGestureHandler(this);

    private FreeTextAnnotationEditor() {
        touchHandler.setListener(this);
        this.renderView = AnnotationController.getInstance().getRenderView();
    }

    private void finish() {
        // Runs after every committed edit: it tells the listener first, shows the document again
        // if it is valid, then queues the page with AnnotationController.
        changed = true;
        if (listener != null) {
            listener.onDismiss();
        }
        if (DocumentManager.getInstance().getDocument()!=null && DocumentManager.getInstance().getDocument().isValid()){
            DocumentManager.getInstance().getDocument().setVisible(true);
        }
        AnnotationController.getInstance().addPendingPage(pageIndex);
    }

    /**
     * startEditing is called before the other checks. When a later check fails, createFrom still
     * calls release, which ends the editing that was started. An existing session is kept rather
     * than replaced.
     */
    private boolean bindAnnotation(final PDFAnnotation annot) {
        if (!pageEditor.startEditing(annot)) {
            return false;
        }
        pageIndex = annot.getPage().getPageNumber();
        final PDFPage page = getPage();
        if (page == null) {
            return false;
        }
        final float[] matrix = pageEditor.getMatrix(page);
        if (matrix == null) {
            return false;
        }
        if (session == null) {
            session = new QuadSession(pageIndex, matrix);
        }
        return true;
    }

    private void unionDirtyRect() {
        // The first call copies the box bounds; later calls only grow the rectangle, so it covers
        // every box shape seen since the last reset.
        final RectF bounds = getQuad().getOutline().getBounds();
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(bounds);
        } else {
            if (!dirtyRect.contains(bounds)) {
                dirtyRect.union(bounds);
            }
        }
    }

    private void scrollToCenter(final int duration) {
        final ScrollAnimator scrollMgr = renderView.getScrollMgr();

        // Center the annotation horizontally and bring it 200dp below the top.
        final RectF bounds = getQuad().getOutline().getBounds();
        final float dx = DrawWindowManager.getInstance().getWindowRect().centerX() -
                bounds.centerX();
        final float dy = DisplayConfig.getDpPx() * 200 -
                bounds.centerY();
        scrollMgr.onFling(dx, dy, duration);
    }

    private boolean selectAt(final float x, final float y) {
        // Fails when no page lies under the view point or that page is not loaded. Otherwise the
        // cursor is placed at the page coordinates of the hit. The session is created only if
        // placement succeeded.
        final HitResult hit = AnnotationHitTester.hitTest(renderView, x, y);
        if (hit.info == null) {
            return false;
        }
        pageIndex = hit.info.pageNum;
        final PDFPage page = getPage();
        if (page == null) {
            return false;
        }
        final boolean ok = pageEditor.placeCursor(page, hit.pageX, hit.pageY, 0);
        if (ok) {
            final float[] matrix = pageEditor.getMatrix(page);
            if (matrix == null) {
                return false;
            }
            if (session == null) {
                session = new QuadSession(pageIndex, matrix);
            }
        }
        return ok;
    }

    public static FreeTextAnnotationEditor createAt(final float x, final float y) {
        final FreeTextAnnotationEditor editor = new FreeTextAnnotationEditor();
        // A failed selection still releases the editor, so it leaves no editing state behind.
        if (!editor.selectAt(x, y)) {
            editor.release();
            return null;
        }
        return editor;
    }

    public static FreeTextAnnotationEditor createFrom(final PDFAnnotation annot) {
        final FreeTextAnnotationEditor editor = new FreeTextAnnotationEditor();
        // The checks short-circuit, so bindAnnotation runs only for a non-null annotation on a
        // loaded page.
        if (annot == null
                || annot.getPage() == null
                || !annot.getPage().isLoaded()
                || !editor.bindAnnotation(annot)) {
            editor.release();
            return null;
        }
        return editor;
    }

    private PDFPage getPage() {
        return PageService.getInstance().getPage(pageIndex);
    }

    public boolean isGesturing() {
        return touchHandler.isTouching();
    }

    public boolean isEmpty() {
        final PDFPage page = getPage();
        // A page that cannot be loaded counts as empty.
        return page == null || pageEditor.getTextLength(page) <= 0;
    }

    @Override
    public String getText() {
        final PDFPage page = PageService.getInstance().getPage(pageIndex);
        final int len = pageEditor.getTextLength(page);
        // Reads the whole text, from offset 0 to the current length.
        return pageEditor.getText(page, 0, len);
    }

    public boolean isDragging() {
        return touchHandler.isDragging();
    }

    public void onTapInside(final float x, final float y) {
        final PDFPage page = getPage();
        // Taps are ignored when there is no text, no page under the point, or the point lies
        // outside the box.
        if (page == null || isEmpty()) {
            return;
        }
        final HitResult hit = AnnotationHitTester.hitTest(renderView, x, y);
        if (hit.info == null || !containsPoint(x, y)) {
            return;
        }
        pageEditor.placeCursor(page, hit.pageX, hit.pageY, 0);
        // Mode 0 restarts the blink, so the cursor shows at its new place right away.
        painter.setPaintMode(0);
    }

    public void draw(final Canvas canvas) {
        painter.draw(canvas);
    }

    public boolean handleLongPress(final MotionEvent event) {
        touchHandler.onLongPress(event);
        return true;
    }

    public boolean handleScroll(
            final MotionEvent e1,
            final MotionEvent e2,
            final float distanceX,
            final float distanceY) {

        final boolean ret =
                touchHandler.onScroll(e1, e2, distanceX, distanceY);
        // The box is repainted only when the touch handler consumed the scroll.
        if (ret) {
            invalidateQuad();
        }
        return ret;
    }

    public boolean handleTouchDown(final MotionEvent event) {
        return touchHandler.onTouchDown(event);
    }

    public boolean handleTouchUp(final MotionEvent event) {
        return touchHandler.onTouchUp(event);
    }

    public boolean setText(final String text) {
        unionDirtyRect();

        final PDFPage page = getPage();
        if (page == null) {
            return false;
        }
        // Sets the range (0, -1) before inserting, the same range the style setters use before
        // applying a style.
        pageEditor.setSelection(page, 0, -1);
        pageEditor.insertText(page, text);
        finish();
        return true;
    }

    public void setView(final View view) {
        this.view = view;
    }

    public void setDismissListener(final DismissListener listener) {
        this.listener = listener;
    }

    public void setPaintMode(final int mode) {
        painter.setPaintMode(mode);
    }

    public boolean setColor(final int color) {
        // An unchanged colour returns false without editing. Because getColor returns 0 when the
        // page is missing, asking for colour 0 then also returns early.
        if (getColor() == color) {
            return false;
        }
        // Replaces, not grows, the dirty area with the box before the change; refreshBounds then
        // unions in the box after it.
        dirtyRect.set(getQuad().getOutline().getBounds());
        final PDFPage page = getPage();
        if (page == null) {
            return false;
        }
        pageEditor.setSelection(page, 0, -1);
        pageEditor.setColor(page, color);
        pageEditor.setSelection(page, -1, 0);
        finish();
        refreshBounds();
        return true;
    }

    public void applyStyle(final float fontSize, final int color, final String fontName, boolean isLastSelection) {
        dirtyRect.set(getQuad().getOutline().getBounds());
        final PDFPage page = getPage();
        if (page == null) {
            return;
        }
        pageEditor.setSelection(page, 0, -1);
        // Each property is written only when it differs, with the whole range selected. The range
        // (-1, 0) is set afterwards, as in setColor. finish, and so the listener, runs only when
        // isLastSelection is true, and this method does not call refreshBounds.
        if (getColor() != color) {
            pageEditor.setColor(page, color);
        }
        if (getFontSize() != fontSize) {
            pageEditor.setFontSize(page, fontSize);
        }
        if (getFontName() == null || !getFontName().equalsIgnoreCase(fontName)) {
            pageEditor.setFontName(page, fontName);
        }
        pageEditor.setSelection(page, -1, 0);
        if (isLastSelection) {
            finish();
        }
    }

    public boolean setFontSize(final float fontSize) {
        // Exact float comparison: any difference counts as a change.
        if (getFontSize() == fontSize) {
            return false;
        }
        dirtyRect.set(getQuad().getOutline().getBounds());
        final PDFPage page = getPage();
        if (page == null) {
            return false;
        }
        pageEditor.setSelection(page, 0, -1);
        pageEditor.setFontSize(page, fontSize);
        pageEditor.setSelection(page, -1, 0);
        finish();

        refreshBounds();

        return true;
    }

    public void setSelectionIndex(final int selection) {
        this.selectionIndex = selection;
    }

    @Override
    public void onQuadCommitted(final Quad quad) {
        final PDFPage page = getPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getQuad().getOutline().getBounds());
        if (!quad.equals(getQuad().getCurrent())) {
            final RectF bounds =
                    AnnotationHitTester.toPageRect(renderView, pageIndex, quad.getBounds());
            pageEditor.moveBox(page, bounds);
            refreshBounds();
            finish();
        }
    }

    @Override
    public void onQuadReset(final Quad quad) {
        final PDFPage page = getPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getQuad().getOutline().getBounds());
        if (!quad.equals(getQuad().getCurrent())) {
            final RectF bounds =
                    AnnotationHitTester.toPageRect(renderView, pageIndex, quad.getBounds());
            pageEditor.resizeBox(page, bounds);
            refreshBounds();
            finish();
        }
    }

    @Override
    public void onQuadTouched(final Quad quad, final int state, final MotionEvent event) {
    }

    @Override
    public void onQuadMoved(final Quad quad, final MotionEvent event) {
    }

    public void recenter() {
        scrollToCenter(800);
    }

    public boolean containsPoint(final float x, final float y) {
        // Both the point and the outline are in view coordinates.
        final QuadState state = getQuad();
        return state.getOutline().contains(x, y);
    }

    public void commitText() {
        final PDFPage page = getPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getQuad().getOutline().getBounds());
        // The focused typewriter annotation's content is updated before editing ends. finish runs
        // only if endEditing reports success.
        PDFAnnotation annotation = getTypeWriterAnnotation();
        if (annotation != null && annotation instanceof FreeTextAnnotation) {
            ((FreeTextAnnotation) annotation).updateContent();
        }
        if (pageEditor.endEditing(page)) {
            finish();
        }
    }

    public void release() {
        // Dropping the view means invalidateQuad must not run after release. The renderer's
        // dispose removes queued redraws, which are one path that calls it.
        this.view = null;
        painter.dispose();
        pageEditor.exitEditing(DocumentManager.getInstance().getDocument());
    }

    public PDFAnnotation getTypeWriterAnnotation() {
        final PDFPage page = getPage();
        if (page == null) {
            return null;
        }
        final PDFAnnotation annotation = PDFAnnotation.getFocused(page);
        if (annotation != null &&
                annotation.getType() == PDFAnnotation.AnnotationType.TypeWriter) {
            return annotation;
        }
        return null;
    }

    /**
     * The session matrix is refreshed from the page editor on every call, so the returned box
     * follows the page's current matrix. When the page or its layout info is unavailable, the
     * session state is cleared and its empty state returned.
     */
    public QuadState getQuad() {
        LogUtil.assertNotNull(session);
        final PageInfo info =
                AnnotationHitTester.getPageInfo(renderView, pageIndex);
        final PDFPage page = getPage();
        if (info != null && page != null) {
            final float[] matrix = pageEditor.getMatrix(page);
            session.setMatrix(matrix);
            return session.quadFor(renderView);
        }
        session.clearState();
        return session.emptyState();
    }

    @Override
    public int[] getPageSize() {
        final PDFPage page = getPage();
        return page != null ? pageEditor.getPageSize(page) : null;
    }

    @Override
    public boolean setSelection(final int start, final int end) {
        final PDFPage page = getPage();
        return page != null && pageEditor.setSelection(page, start, end);
    }

    @Override
    public boolean replaceText(final int index, final int len, final String str) {
        unionDirtyRect();
        final PDFPage page = getPage();
        if (page == null) {
            return false;
        }
        if (len - index == 1 && TextUtils.isEmpty(str)) {
            pageEditor.setSelection(page, index, len);
            pageEditor.sendKey(page, 8, 0);
        } else {
            if (index != len) {
                pageEditor.setSelection(page, index, len);
            }
            if (TextUtils.isEmpty(str)) {
                pageEditor.sendKey(page, 8, 0);
            } else {
                pageEditor.insertText(page, str);
            }
        }
        finish();
        return true;
    }

    @Override
    public void invalidateQuad() {
        final RectF bounds = getQuad().getOutline().getBounds();
        view.postInvalidate(
                (int) bounds.left,
                (int) bounds.top,
                (int) bounds.right,
                (int) bounds.bottom);
    }

    @Override
    public void refreshBounds() {
        // The local name aliases dirtyRect, so the union grows the field itself; it stays grown
        // until a setter resets it.
        final RectF bounds = dirtyRect;
        bounds.union(getQuad().getOutline().getBounds());
        final PDFRenderView view =
                AnnotationController.getInstance().getRenderView();
        if (view == null) {
            return;
        }
        AnnotationHitTester.invalidatePageRect(view, pageIndex, bounds, true);
    }

    public QuadState getTouchQuad() {
        // The touch handler's working copy, which the renderer draws while a gesture is in
        // progress.
        return touchHandler.getTouchQuad();
    }

    public Quad refreshQuad() {
        // When the page or layout is missing, the last mapped quad is returned unchanged.
        // Otherwise the page-space cursor points are mapped into view coordinates.
        final PageInfo info = AnnotationHitTester.getPageInfo(renderView, pageIndex);
        final PDFPage page = getPage();
        if (info == null || page == null) {
            return quad;
        }
        final float[] points = pageEditor.getCursorPoints(page);
        quad.set(AnnotationHitTester.mapToView(renderView, info, points));
        return quad;
    }

    /**
     * The getters return 0, an empty name or 0 when the page cannot be loaded.
     */
    public int getColor() {
        final PDFPage page = getPage();
        if (page == null) {
            return 0;
        }
        return pageEditor.getColor(page);
    }

    public String getFontName() {
        final PDFPage page = getPage();
        if (page == null) {
            return "";
        } else {
            return pageEditor.getFontName(page);
        }
    }

    public float getFontSize() {
        final PDFPage page = getPage();
        if (page == null) {
            return 0;
        }
        return pageEditor.getFontSize(page);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
