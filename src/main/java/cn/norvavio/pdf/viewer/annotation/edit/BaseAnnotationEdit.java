/*
 * Base for editors of one PDF annotation, typed by style data T, history snapshot K and annotation
 * type V. onEnter adopts the hit annotation, registers a logic or view bridge chosen by the
 * reading mode, and tells the AnnotationController whether a text-markup edit is active. onExit
 * unregisters the bridge and clears that flag. Subclasses keep snapshots in a lazily built
 * UndoStack and report changed areas through an AnnotationDirtyRectTracker. Most input, draw and
 * load callbacks here are empty or call redraw(), which subclasses override.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.graphics.Canvas;
import android.view.MotionEvent;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationEditable;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDirtyRectTracker;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDrawListener;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationLogicBridge;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationViewBridge;
import cn.norvavio.pdf.viewer.annotation.common.Undoable;
import cn.norvavio.pdf.viewer.annotation.common.UndoStack;
import cn.norvavio.pdf.viewer.main.ReaderConfig;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.core.PageController;

public abstract class BaseAnnotationEdit<T, K, V extends PDFAnnotation> implements
        AnnotationEditable<T>,
        Undoable<AnnotationResult<PDFAnnotation>>,
        AnnotationDrawListener,
        PageController.LoadCallback {
    protected static final boolean DEBUG = BaseConfig.DEBUG;
    /**
     * onEnter sets this only while it is still null, so a later hit result does not replace an
     * annotation already being edited.
     */
    protected V annotation = null;
    private boolean enabled = true;
    /**
     * Built on the first getHistory() call and dropped by dispose(); calling getHistory() after
     * dispose builds a fresh empty stack.
     */
    private UndoStack<K> history = null;
    /**
     * Null outside editing, and also during editing when the reading mode is neither normal nor
     * free.
     */
    private AnnotationDrawListener.LifecycleListener mode = null;
    /**
     * dispose() sets this to null, after which flushHelper() and attachAnnotation() throw
     * NullPointerException.
     */
    protected AnnotationDirtyRectTracker helper = null;

    /**
     * The hit payload is cast to PDFAnnotation, so a payload of another type fails here with
     * ClassCastException.
     */
    public void onEnter(PDFPage.PageHitResult result, BasePageCache selectGrip) {
        if (DEBUG) Logger.debug("BaseAnnotationEdit", this + " onEnter ");
        PDFAnnotation temp = (PDFAnnotation) result.payload;
        if (annotation == null) {
            annotation = (V) temp;
        }
        initEditMode();
        AnnotationController.getInstance().setInEditing(isTextMarkupEdit(this, true));
    }

    /**
     * isTextMarkupEdit returns false whenever its flag is false, so leaving an edit always clears
     * the controller's editing flag.
     */
    public void onExit() {
        if (DEBUG) Logger.debug("BaseAnnotationEdit", this + " onExit ");
        releaseEditMode();
        AnnotationController.getInstance().setInEditing(isTextMarkupEdit(this, false));
    }

    /**
     * Requires normal or free reading mode. In any other mode, mode stays null and nothing is
     * registered.
     */
    private void initEditMode() {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            this.mode = new AnnotationLogicBridge(this);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            this.mode = new AnnotationViewBridge(this);
        }
        if (this.mode != null) {
            this.mode.register();
        }
    }

    private void releaseEditMode() {
        if (this.mode != null) {
            this.mode.unregister();
            mode = null;
        }
    }

    /**
     * Posts the invalidate request, whereas invalidateView calls invalidate directly.
     */
    protected final void refreshAnnotationView() {
        AnnotationController.getInstance().getToolbarNotifier().postInvalidate();
    }

    protected final void flushHelper() {
        helper.reset();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Coordinates are ignored here; this only triggers redraw unless a subclass overrides it.
     */
    @Override
    public void addPoint(float x, float y) {
        redraw();
    }

    @Override
    public void addRect(float left, float top, float right, float bottom) {
        redraw();
    }

    /**
     * Empty hook; addPoint, addRect, onLoadSuccess and finish all route through it.
     */
    protected void redraw() {
    }

    @Override
    public void onRefresh() {
        refreshView();
    }

    @Override
    public void onLoadSuccess(int page_index) {
        redraw();
    }

    @Override
    public void onLoadFailure(int page_index) {
    }

    @Override
    public void onDismiss() {
    }

    public void onPrepare() {

    }

    @Override
    public PDFAnnotation getAnnotation() {
        return annotation;
    }

    /**
     * Only the stack is unwound with its own undo() until canUndo() is false; no snapshot is
     * applied to the annotation before the stack and the controller history are cleared.
     */
    @Override
    public void commitEdits() {
        while (getHistory().canUndo()) {
            getHistory().undo();
        }
        getHistory().clear();
        AnnotationController.getInstance().resetHistory();
        AnnotationUtils.onEditsCommitted();
    }

    @Override
    public void finish() {
        redraw();
    }

    protected final boolean isEditable(PDFAnnotation PDFAnnotation) {
        return PDFAnnotation != null && PDFAnnotation.isValid();
    }

    /**
     * The annotation and any registered bridge are left as they are; only the history and tracker
     * are released.
     */
    public void dispose() {
        if (DEBUG) Logger.debug("BaseAnnotationEdit", this + " dispose ");
        if (history != null) {
            history.clear();
            history = null;
        }
        if (helper != null) {
            helper = null;
        }
    }

    /**
     * False when flag is false, when the reader controller is null or when annotationEdit is null;
     * otherwise the result depends only on the editor's type.
     */
    public boolean isTextMarkupEdit(final BaseAnnotationEdit annotationEdit, boolean flag) {
        ReaderConfig readConfig = AnnotationController.getInstance().getReader().getReaderController();
        if (readConfig == null || annotationEdit == null) {
            Logger.debug("BaseAnnotationEdit", "isTextMarkupEditType error, Illegal Arguments");
            return false;
        }
        return flag && AnnotationUtils.isTextMarkupType(annotationEdit.getType());
    }

    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
    }

    protected final void refreshView() {
        AnnotationController.getInstance().getToolbarNotifier().postInvalidate();
    }

    protected final void attachAnnotation(PDFAnnotation annotation) {
        helper.addAnnotationRect(annotation);
    }

    public abstract PagePoint getPagePoint();

    /**
     * Double-checked lazy creation, locking on this instance.
     */
    public final UndoStack<K> getHistory() {
        if (history == null) {
            synchronized (this) {
                if (history == null) {
                    history = new UndoStack<K>();
                }
            }
        }
        return history;
    }

    protected final PDFRenderView getRenderView() {
        return AnnotationController.getInstance().getRenderView();
    }

    protected final void invalidateView() {
        AnnotationController.getInstance().getToolbarNotifier().invalidate();
    }

    public boolean hitTest(float x, float y) {
        return false;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onUp(MotionEvent event) {
        return false;
    }

    public void draw(Canvas canvas) {
    }

    /**
     * The controller must already hold a render view, since its context builds the tracker.
     */
    public BaseAnnotationEdit() {
        helper = new AnnotationDirtyRectTracker(getRenderView().getContext());
    }
}
