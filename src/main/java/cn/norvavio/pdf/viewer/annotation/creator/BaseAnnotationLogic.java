/*
 * Base for the per-mode annotation tools: the viewer calls onEnter, then routes drawing and touch
 * events to overridable hooks that do nothing or return false by default, and finally onExit.
 * onEnter creates the dirty rect tracker that addDirtyPoint, addAnnotation and resetDirtyRect rely
 * on, so those must run between onEnter and onExit, which drops it again. The undo stack is
 * created lazily and thrown away on exit, so a later getUndoStack starts from an empty history.
 */
package cn.norvavio.pdf.viewer.annotation.creator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDirtyRectTracker;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationMode;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.UndoStack;
import cn.norvavio.pdf.viewer.annotation.common.Undoable;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.gesture.TouchSlopHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseAnnotationLogic<T> implements Undoable<AnnotationResult<PDFAnnotation>> {
    protected static final boolean DEBUG = BaseConfig.DEBUG;
    private final String tag = BaseAnnotationLogic.class.getSimpleName();
    private PDFRenderView renderView = null;
    /**
     * volatile so the double-checked creation in getUndoStack publishes a fully built stack to
     * other threads.
     */
    private volatile UndoStack<T> undoStack = null;
    /**
     * 多点提示是否已显示过
     */
    protected boolean tipsShown = false;
    /**
     * Null outside the span from onEnter to onExit.
     */
    protected AnnotationDirtyRectTracker dirtyRectTracker = null;

    protected final AnnotationController controller = AnnotationController.getInstance();
    protected final int mode;

    public BaseAnnotationLogic(@AnnotationMode int mode) {
        this.mode = mode;
    }

    public void onEnter(AnnotationData data) {
        if (DEBUG) {
            Logger.debug(tag, this + " onEnter");
        }
        // The tracker's screen bounds come from the render view's context, so the controller must
        // already hold a render view.
        dirtyRectTracker = new AnnotationDirtyRectTracker(getRenderView().getContext());
        DocumentManager.getInstance().getDocument().setEditMode(1);
        showTipsOnce();
    }

    /**
     * tipsShown is never reset, so the hint appears at most once per logic instance, even across
     * several onEnter calls.
     */
    private void showTipsOnce() {
        if (!tipsShown && supportsMultiPoints()) {
            tipsShown = true;
            ToastUtil.show(getContext(), R.string.pdf_annotation_enter_multi_points_tips);
        }
    }

    /**
     * 隐藏多点提示
     */
    private void hideTips() {
        if (tipsShown || supportsMultiPoints()) {
            ToastUtil.cancel();
        }
    }

    /**
     * True for reader, editor and annotation modes and for the value 4; UNKNOWN and any other
     * value give false.
     */
    private boolean supportsMultiPoints() {
        return mode == AnnotationMode.MODE_READER ||
                mode == AnnotationMode.MODE_EDITOR ||
                mode == AnnotationMode.MODE_ANNOTATION ||
                mode == 4;
    }

    public void onExit() {
        if (DEBUG) {
            Logger.debug(tag, this + " onExit");
        }

        hideTips();
        AnnotationController.getInstance().resetHistory();
        if (null != undoStack) {
            undoStack.clear();
            // Setting undoStack to null lets getUndoStack build a fresh one if this instance is
            // entered again.
            undoStack = null;
        }

        dirtyRectTracker = null;
    }

    public void onDraw(Canvas canvas, RectF clip) {
    }

    public float getMinDistance() {
        return -1.0F;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onUp(MotionEvent event) {
        return false;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    public void onCommit() {
    }

    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    public boolean handlePage(PDFPage.PageHitResult hitResult, boolean dragEnded) {
        return false;
    }

    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public void onSelect(AnnotationEvent event) {
    }

    public AnnotationData createEditInfo(PDFAnnotation annotation) {
        return null;
    }

    protected final void resetDirtyRect() {
        dirtyRectTracker.reset();
    }

    public void finishEditing() {
        // The loop stops only when canUndo turns false, so the subclass redo must take items off
        // the undo stack.
        while (getUndoStack().canUndo()) {
            redo();
        }

        // Afterwards both stacks, the controller history and AnnotationUtils state are released.
        getUndoStack().clear();

        AnnotationController.getInstance().resetHistory();

        AnnotationUtils.release();
    }

    protected final void addDirtyPoint(float x, float y) {
        dirtyRectTracker.expandPoint(x, y);
    }

    protected final void addAnnotation(PDFAnnotation rect) {
        dirtyRectTracker.addAnnotationRect(rect);
    }

    /**
     * 延迟创建，双重检查加锁
     */
    protected final UndoStack<T> getUndoStack() {
        // The unsynchronized first check avoids locking once the stack exists; the second check
        // inside the lock keeps two threads from each creating one.
        if (undoStack == null) {
            synchronized (this) {
                if (undoStack == null) {
                    undoStack = new UndoStack<>();
                }
            }
        }
        return undoStack;
    }

    protected final Context getContext() {
        // Reads the controller's render view directly instead of the cached renderView field.
        return controller.getRenderView().getContext();
    }

    public int getMode() {
        return mode;
    }

    protected final PDFRenderView getRenderView() {
        // Cached on first use; a null result is not cached, so the next call asks the controller
        // again.
        if (null == renderView) {
            renderView = AnnotationController.getInstance().getRenderView();
        }
        return renderView;
    }

    /**
     * Delegates to TouchSlopHelper.exceedsSlop with the given point and coordinates.
     */
    protected boolean hitTest(Point hitRect, float left, float top) {
        return TouchSlopHelper.exceedsSlop(hitRect, left, top);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnnotationType {
    }
}
