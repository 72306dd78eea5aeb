/*
 * Creates and edits typewriter (free-text) annotations: gesture callbacks decide whether a tap
 * works inside the current FreeTextAnnotationEditor or replaces it with a new one at the tapped
 * point, and the editor is painted on the sketch pad. setSketchPad must come before onEnter, and
 * onEnter before any gesture, because onEnter invalidates the pad, creates the UndoRedoManager,
 * loads the saved font size and registers a read-mode bridge. onExit saves the font size, releases
 * the editor, drops undo history and re-enables scrolling. Finished edits go to the controller
 * history through endEditing, while undo and redo replay form-fill handles held by the
 * UndoRedoManager.
 */
package cn.norvavio.pdf.viewer.annotation.creator.typewriter;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Optional;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.preference.PreferenceHelper;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.SketchPadView;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDrawListener;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationLogicBridge;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationViewBridge;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.gesture.FreeTextAnnotationEditor;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.edit.AnnotationHitTester;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.hyperlink.gesture.GestureHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Acts as the editor's dismiss listener, so closing the editor pushes this logic onto the
 * controller history.
 */
public final class TypewriterLogic extends BaseAnnotationLogic
        implements AnnotationDrawListener, FreeTextAnnotationEditor.DismissListener {

    private SketchPadView sketchPad;
    private FreeTextAnnotationEditor editor;
    /**
     * Persisted under "annotation_writer_font_size" on exit, and read back with a default of 20 on
     * enter; applied to new editors unless the tap lands on an existing typewriter annotation.
     */
    private float fontSize;
    /**
     * Taken from the enter data and from colour selection events; applied to new editors under the
     * same rule as the font size.
     */
    private int color;

    /**
     * Chosen by read mode in onEnter and left null in other modes, so register and unregister are
     * both guarded.
     */
    private LifecycleListener modeHelper = null;

    /**
     * Time of the last accepted single tap; taps arriving within 300 ms of it are swallowed.
     */
    private long lastTouchTime;

    /**
     * Delivers delayed long-press events; the weak reference lets the logic be collected while a
     * message is still pending.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<TypewriterLogic> logicRef;

        WeakHandler(TypewriterLogic logic) {
            logicRef = new WeakReference<>(logic);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the logic has been collected, the message is dropped.
            if (logicRef.get() == null) {
                return;
            }
            logicRef.get().handleDelayedTouch((MotionEvent) msg.obj);
        }
    }

    /**
     * Pending messages are cleared on every down and scroll, so a delayed long press fires only if
     * neither arrives within 600 ms.
     */
    private WeakHandler handler = new WeakHandler(this);

    /**
     * Replaced by a new instance in each onEnter.
     */
    private UndoRedoManager undoRedo;

    /**
     * 是否可以处理Touch事件
     */
    private boolean touchable = true;

    public TypewriterLogic() {
        super(5);
    }

    /**
     * Lets the sketch pad finish its current input pass.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            sketchPad.finishInput();
        }
    };

    /**
     * Removing the pending run first collapses repeated calls into one finishInput, run 100 ms
     * after the last call.
     */
    private void scheduleRefresh() {
        sketchPad.removeCallbacks(refreshTask);
        sketchPad.postDelayed(refreshTask, 100);
    }

    /**
     * Nulling the field makes every later null check treat editing as ended; a second call with no
     * editor does nothing.
     */
    private void releaseEditor() {
        if (editor != null) {
            editor.release();
        }
        editor = null;
    }

    /**
     * Called on dismiss, when a drag or gesture is committed on the next down, and after an
     * accepted colour or size change while undo steps exist.
     */
    private void endEditing() {
        AnnotationController.getInstance().pushHistory(this);
    }

    /**
     * Runs 600 ms after a long press; if the editor consumes it, touchable turns false, so the
     * following onUp reports the touch as unhandled.
     */
    private void handleDelayedTouch(MotionEvent event) {
        if (editor != null && editor.handleLongPress(event)) {
            touchable = false;
        }
        sketchPad.invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch cancels any long press still waiting and re-enables touch handling.
        handler.removeCallbacksAndMessages(null);
        touchable = true;
        // 正在拖动或执行手势时：提交本次修改，并把事件改为取消
        if (editor != null && (editor.isDragging() || editor.isGesturing())) {
            if (editor.handleTouchUp(e)) {
                endEditing();
            }
            // The event object itself is changed, so later handlers receiving this same event see
            // a cancel instead of a down.
            e.setAction(MotionEvent.ACTION_CANCEL);
            scheduleRefresh();
        }
        return true;
    }

    /**
     * Rolls back the recorded steps, most recent first, until the undo stack is empty, then defers
     * to the base class.
     */
    @Override
    public void finishEditing() {
        while (undoRedo.canUndo()) {
            undoRedo.undo();
        }
        super.finishEditing();
    }

    /**
     * False only when a delayed long press was consumed by the editor since the last down.
     */
    @Override
    public boolean onUp(MotionEvent e) {
        return touchable;
    }

    /**
     * The annotation argument is ignored; colour and size come from the active editor, and stay at
     * AnnotationData defaults when there is none.
     */
    @Override
    public AnnotationData createEditInfo(PDFAnnotation annotation) {
        AnnotationData editInfo = new AnnotationData();
        if (editor != null) {
            editInfo.color = editor.getColor();
            editInfo.fontSize = editor.getFontSize();
        }
        return editInfo;
    }

    /**
     * Returns early when no render view exists.
     */
    public void startEditing(float x, float y) {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {
            return;
        }
        PDFPage.PageHitResult pageHit = renderView.getReadMgr().hitTest(x, y);
        // When the point hits an existing typewriter annotation, the editor keeps that
        // annotation's own style; otherwise the stored fontSize and color are applied.
        boolean oppositeHit = pageHit != null && pageHit.kind == PDFAnnotation.AnnotationType.TypeWriter;

        // Form-fill handles produced while the editor is built are not pushed onto the undo stack;
        // recording resumes at the end.
        undoRedo.setSuspended(true);
        editor = FreeTextAnnotationEditor.createAt(x, y);
        if (editor != null) {
            editor.setDismissListener(this);
            // The editor is recentred only outside free mode.
            if (!ReadModeStateMgr.getInstance().isFreeMode()) {
                editor.recenter();
            }
            editor.setPaintMode(0);
            editor.setView(sketchPad);
            editor.setSelectionIndex(2);
            if (!oppositeHit) {
                editor.applyStyle(fontSize, color, "KingsoftSign", false);
            }
            PDFAnnotation annotation = editor.getTypeWriterAnnotation();
            if (annotation != null) {
                // The author is set to the document's name and the modified date to the current
                // time.
                annotation.setAuthor(DocumentManager.getInstance().getDocument().getName());
                annotation.setModifiedDate(new Date(System.currentTimeMillis()));
            }
            SoftKeyboardUtil.showSoftKeyboard(sketchPad);
            DocumentManager.getInstance().getDocument().addEditedPage(editor.getPageIndex(), true);
        }
        sketchPad.setPadDocument(editor);
        scheduleRefresh();

        undoRedo.setSuspended(false);
    }

    /**
     * The editor is drawn after the base content so it sits on top.
     */
    @Override
    public void onDraw(Canvas canvas, RectF dirty) {
        super.onDraw(canvas, dirty);
        if (editor != null) {
            editor.draw(canvas);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        // Unlocks the screen orientation.
        AnnotationController.getInstance().getReader().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        new PreferenceHelper(AppContextHolder.getContext()).put("annotation_writer_font_size", fontSize);
        if (modeHelper != null)
            modeHelper.unregister();
        // The editor is released before history is cleared, then refreshView detaches the
        // form-fill listener from the document.
        releaseEditor();
        sketchPad.invalidate();
        undoRedo.clearHistory();
        undoRedo.refreshView();
        Optional.ofNullable(AnnotationController.getInstance().getRenderView())
                .map(PDFRenderView_Logic::getGestureDispatch)
                .map(GestureHandler::getGestureDetector)
                .ifPresent(gestureDetector -> gestureDetector.setScrollEnabled(true));
    }

    /**
     * Steps back one form-fill handle and re-renders the editor's page; it reports success even
     * when there was nothing to undo.
     */
    @Override
    public AnnotationResult undo() {
        undoRedo.undo();
        if (editor != null) {
            DocumentManager.getInstance().getDocument().getPage(editor.getPageIndex()).refresh(true);
            scheduleRefresh();
        }
        AnnotationUtils.notifyChanged();
        sketchPad.postInvalidate();
        return AnnotationResult.create(true, null);
    }

    @Override
    public void finish() {
    }

    public void setSketchPad(SketchPadView view) {
        sketchPad = view;
        // A software layer is set on the pad as soon as it is attached.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onEnter(AnnotationData data) {
        super.onEnter(data);
        if (DocumentManager.getInstance().isLoaded()) {
            // The edit mode is set only when a document is loaded.
            DocumentManager.getInstance().getDocument().setEditMode(1);
        }
        undoRedo = new UndoRedoManager();
        PreferenceHelper helper = new PreferenceHelper(AppContextHolder.getContext());
        // The stored value is cast to Float, falling back to 20 when the key is unset.
        fontSize = (Float) helper.get("annotation_writer_font_size", 20f);
        color = data.color;
        modeHelper = null;
        // Normal mode gets a logic bridge, free mode a view bridge, and any other mode gets none.
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            modeHelper = new AnnotationLogicBridge(this);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            modeHelper = new AnnotationViewBridge(this);
        }

        if (modeHelper != null) {
            modeHelper.register();
        }
        sketchPad.invalidate();
        // 启动编辑时禁用RV滑动
        Optional.ofNullable(AnnotationController.getInstance().getRenderView())
                .map(PDFRenderView_Logic::getGestureDispatch)
                .map(GestureHandler::getGestureDetector)
                .ifPresent(gestureDetector -> gestureDetector.setScrollEnabled(false));
    }

    /**
     * Mirrors undo, moving one handle forward and re-rendering the editor's page.
     */
    @Override
    public AnnotationResult redo() {
        undoRedo.redo();
        if (editor != null) {
            DocumentManager.getInstance().getDocument().getPage(editor.getPageIndex()).refresh(true);
            scheduleRefresh();
        }
        AnnotationUtils.notifyChanged();
        sketchPad.postInvalidate();
        return AnnotationResult.create(true, null);
    }

    /**
     * The coordinates are ignored; after redrawing, it checks whether the render view can still
     * locate the editor's page.
     */
    @Override
    public void addPoint(float x, float y) {
        if (editor == null) {
            return;
        }
        sketchPad.invalidate();
        int pageIndex = editor.getPageIndex();
        PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {
            return;
        }
        // 找不到所在页面时收起键盘并释放编辑器
        if (AnnotationHitTester.findPage(renderView, pageIndex) == null) {
            SoftKeyboardUtil.hideSoftKeyboard(sketchPad);
            releaseEditor();
        }
    }

    /**
     * Only redraws; the rectangle is not used.
     */
    @Override
    public void addRect(float x, float y, float width, float height) {
        sketchPad.invalidate();
    }

    @Override
    public void onDismiss() {
        endEditing();
    }

    @Override
    public float getMinDistance() {
        // Follows the editor's font size, or 20 when no editor exists.
        return editor == null ? 20 : editor.getFontSize();
    }

    /**
     * Opens an existing annotation from the hit payload for editing, replacing any current editor
     * and saving its font size as the preferred size.
     */
    @Override
    public boolean handlePage(PDFPage.PageHitResult result, boolean afterCreate) {
        releaseEditor();
        editor = FreeTextAnnotationEditor.createFrom((PDFAnnotation) result.payload);

        if (editor != null) {
            editor.setSelectionIndex(2);
            editor.setView(sketchPad);
            editor.setDismissListener(this);

            AnnotationData ed = new AnnotationData();
            ed.color = editor.getColor();

            PreferenceHelper helper = new PreferenceHelper(AppContextHolder.getContext());
            helper.put("annotation_writer_font_size", editor.getFontSize());

            SoftKeyboardUtil.showSoftKeyboardDelayed(sketchPad);

            editor.setPaintMode(0);
            RectF screenRectF = editor.getQuad().getBounds().toRectF();
            PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
            if (renderView == null) {
                return false;
            }
            // Inset from the bounds corner, e.g. scale 2 and 3 px per dp give 2 * 3 + 2 = 8 px in
            // from the right and bottom, where a tap is simulated.
            float offset = renderView.getScrollMgr().getScale() * 1.0F * DisplayConfig.getDpPx() + 2.0F;
            editor.onTapInside(screenRectF.right - offset, screenRectF.bottom - offset);
        }
        sketchPad.setPadDocument(editor);
        scheduleRefresh();
        return true;
    }

    @Override
    public void onSelect(AnnotationEvent data) {
        // Type 4 changes the colour and type 6 steps the font size; other types are ignored.
        switch (data.type) {
            case 4:
                color = data.color;
                if (editor != null) {
                    // History is pushed only when the editor accepts the colour and undo steps
                    // exist.
                    if (editor.setColor(color) && undoRedo.canUndo()) {
                        endEditing();
                    }
                }
                // The analytics event is sent even without an editor, with the colour as hex.
                Analytics.trackEventWithParam("reading", "annotator",
                        Analytics.formatString(R.string.als_annotation_format,
                                getContext().getResources().getString(R.string.als_annotation_typewriter),
                                Integer.toHexString(data.color)));
                break;
            case 6:
                if (editor == null) {
                    break;
                }
                int stepSize = 2;
                // Steps by 2, so 20 becomes 18 on decrease and 22 otherwise; after acceptance the
                // field takes the size the editor reports.
                float fontSize = editor.getFontSize() + (data.decrease ? -stepSize : stepSize);
                if (editor.setFontSize(fontSize)) {
                    this.fontSize = editor.getFontSize();
                    if (undoRedo.canUndo()) {
                        endEditing();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any motion cancels a pending long press; the scroll is consumed only if the editor
        // handles it.
        handler.removeCallbacksAndMessages(null);
        return editor != null && editor.handleScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        // Drops a tap within 300 ms of the previous accepted one.
        if (System.currentTimeMillis() - lastTouchTime < 300) {
            return true;
        }

        lastTouchTime = System.currentTimeMillis();

        // A tap inside the editor moves the caret there and shows the keyboard; anywhere else
        // releases it, starts a new editor at the point and stops page editing.
        if (editor != null && editor.containsPoint(e.getX(), e.getY())) {
            editor.onTapInside(e.getX(), e.getY());
            SoftKeyboardUtil.showSoftKeyboard(sketchPad);
        } else {
            releaseEditor();
            startEditing(e.getX(), e.getY());
            AnnotationController.getInstance().stopPageEditing();
        }

        sketchPad.invalidate();
        scheduleRefresh();
        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        // Nothing happens at once; the event is posted to the handler 600 ms later, and a new down
        // or scroll before then cancels it.
        Message msg = handler.obtainMessage();
        msg.obj = e;
        msg.what = 0;
        handler.sendMessageDelayed(msg, 600);

        return true;
    }
}
