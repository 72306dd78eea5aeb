/*
 * Turns touch gestures on an overlay view into freehand ink strokes. Each move is smoothed into
 * cubic Bézier segments on screen, and sample points are recorded through the render view's
 * page-point mapping. Finished strokes are painted into an offscreen bitmap, and onDraw shows that
 * bitmap under the stroke in progress. Touches go from onDown, onScroll and onLongPress through
 * dispatchTouch to either the drawing path (handleTouch) or the erasing path (handleEraseTouch),
 * and a finished stroke becomes a PenEvent pushed onto the inherited undo stack and the controller
 * history. bindView and onEnter must run before drawing, since they supply the view, render view
 * and canvas. Zoom and scroll callbacks transform every stored path in place and redraw.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.StringRes;

import cn.norvavio.base.check.Preconditions;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.NullSafe;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.InkConfig;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDrawListener;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationLogicBridge;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationViewBridge;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;
import java.util.List;

public class InkLogic extends BaseAnnotationLogic<PenEvent> implements AnnotationDrawListener {
    /**
     * Sliding window of recent screen points used for smoothing; startStroke seeds it with two
     * entries and addSmoothedPoint keeps it at three after each curve segment.
     */
    private List<PointF> points;
    /**
     * Last touch position, kept only in debug mode to draw the eraser circle in onDraw.
     */
    private float touchX,touchY;
    private PenTouchHandler touchHandler;
    private InkEraser eraser;

    private PDFRenderView renderView;
    private Paint bitmapPaint,debugPaint;
    private Canvas canvas;
    private Bitmap bitmap;
    private InkStroke currentStroke;
    /**
     * Screen position of the last accepted move, compared against minMoveDistance in
     * continueStroke.
     */
    private float lastX;
    private int strokeCap;
    private float lastY;
    /**
     * Zero means drawing; any other value is the key code from onKeyDown and selects erasing,
     * where 1 forwards touches to the touch handler and 2 draws an eraser trail.
     */
    private int mode;
    private int strokeColor;
    private float strokeThickness;
    /**
     * Set once a gesture involves a second pointer or starts while the render view scrolls;
     * drawing moves are then ignored or end the stroke.
     */
    private boolean multiTouch;
    private float minMoveDistance;
    /**
     * True between a single-finger down and the first multi-pointer move, so the synthetic down
     * for the render view is sent at most once per gesture.
     */
    private boolean pendingDown;
    private BezierCurve bezierCalculator;
    private ControlPoints controlPointHelper;
    private AnnotationController annotationManager;
    /**
     * Bridge chosen by read mode in initTaskForMode; registered on enter and unregistered on exit.
     */
    private AnnotationDrawListener.LifecycleListener pendingTask;
    /**
     * Reused for each zoom or scroll transform; reset before every use.
     */
    private Matrix matrix;
    /**
     * Shared output of computeBounds; each call overwrites it, so callers that keep the result
     * must copy it.
     */
    private RectF tempRect = new RectF();
    /**
     * Inset bounds of the page under the current touch, in this view's coordinates; null when no
     * stroke is in progress or the touch started outside a page.
     */
    private RectF pageRect;
    /**
     * viewLocation holds this view's offset from the render view, computed from both window
     * positions in updateViewLocation.
     */
    private int[] viewLocation,windowLocation;


    private View view;
    private static final boolean debugMode = InkConfig.DEBUG_FLAG;

    /**
     * Padding of 8 dp added on each side by computeBounds when asked for padded bounds.
     */
    private static final float boundsPadding = DisplayConfig.getDpPx() * 8;
    /**
     * Stays -1 until onEnter or an eraser-size event sets it.
     */
    private int eraserSize;

    public InkLogic(){
        super(1);
        pageRect = null;
        view = null;
        bitmap = null;
        bitmapPaint = null;
        canvas = null;
        annotationManager = null;
        debugPaint = null;

        touchX = 0;
        touchY = 0;
        mode = 0;
        strokeColor = 0;
        strokeThickness = 0;
        currentStroke = null;
        multiTouch = false;
        pendingDown = false;

        minMoveDistance = 0;
        windowLocation = null;
        viewLocation = null;
        touchHandler = null;
        eraser = null;
        bezierCalculator = new BezierCurve();
        controlPointHelper = new ControlPoints();
        this.renderView = null;
        matrix = new Matrix();

        eraserSize = -1;
        points = new ArrayList<>();
        pendingTask = null;
    }

    /**
     * Binds the overlay view. Each layout change rebuilds the bitmap at the view's current size
     * and repaints all strokes, because the old bitmap no longer matches the view.
     */
    public void bindView(View view) {
        this.view = view;
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        this.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reads the size from the bound view itself rather than from the listener
                // arguments.
                int width = InkLogic.this.view.getWidth();
                int height = InkLogic.this.view.getHeight();
                if (DEBUG) {
                    Logger.debug("InkLogic", "setSketchPad width = " + width + " , heigth = " + height);
                }
                InkLogic.this.initCanvas(width, height);
                InkLogic.this.redrawAll();
            }
        });
    }

    /**
     * Allocates a new ARGB_8888 bitmap of the given size and a canvas drawing into it; strokes are
     * drawn here and blitted in onDraw.
     */
    private void initCanvas(int width, int height) {
        if (DEBUG) {
            Logger.debug("InkLogic", "initCanvas ");
        }
        this.bitmapPaint = new Paint(Paint.DITHER_FLAG);
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.clearBitmap();
    }

    /**
     * Both calls leave every pixel fully transparent before strokes are repainted.
     */
    private void clearBitmap() {
        this.bitmap.eraseColor(0);
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    /**
     * Recycles and drops the bitmap with its canvas and paint; onDraw then skips the blit until
     * initCanvas runs again.
     */
    private void releaseBitmap() {
        if (null != this.bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.canvas = null;
        this.bitmapPaint = null;
    }

    /**
     * Gets the controller and render view and sets the move threshold. It also registers the mode
     * bridge and builds the canvas when the view already has a size. When the render view is null
     * it returns before any of that, leaving the canvas unset.
     */
    private void initOnEnter() {
        if (DEBUG) {
            Logger.debug("InkLogic", "initOnEnter ");
        }
        this.annotationManager = AnnotationController.getInstance();
        this.viewLocation = new int[2];
        this.windowLocation = new int[2];
        this.renderView = this.annotationManager.getRenderView();
        if (null == this.renderView) {
            return;
        }
        // For example, with 2 px per dp, a move must span 6 px on an axis to be accepted at the
        // start of a stroke.
        this.minMoveDistance = 3.0f * DisplayConfig.getDpPx();
        this.initTaskForMode();
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        // A view not yet laid out has zero size; its bitmap is then created later by the layout
        // listener from bindView.
        if (width > 0 && height > 0) {
            this.initCanvas(width, height);
        } else if (DEBUG) {
            Logger.debug("InkLogic", "initOnEnter width = " + width + " , height = " + height);
        }
        if (debugMode) {
            this.initDebugPaint();
        }
    }



    /**
     * Yellow dashed outline, 20 px on and 10 px off, 5 px wide, used for debug bounds, paths and
     * the eraser circle.
     */
    private void initDebugPaint() {
        this.debugPaint = new Paint();
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeJoin(Paint.Join.ROUND);
        this.debugPaint.setStrokeCap(Paint.Cap.ROUND);
        this.debugPaint.setColor(Color.YELLOW);
        this.debugPaint.setAntiAlias(true);
        this.debugPaint.setDither(true);
        DashPathEffect effect = new DashPathEffect(new float[]{20.0f, 10.0f}, 0.0f);
        this.debugPaint.setPathEffect(effect);
        this.debugPaint.setStrokeWidth(5.0f);
    }

    /**
     * Takes color, thickness and eraser size from the previous pen data before setup, so the first
     * stroke uses them.
     */
    @Override
    public void onEnter(AnnotationData OldPenData) {
        super.onEnter(OldPenData);
        this.strokeColor = OldPenData.color;
        this.strokeThickness = OldPenData.thickness;
        setEraserSize(OldPenData.size);
        this.initOnEnter();
    }

    /**
     * Normal read mode gets a logic bridge and free mode a view bridge; in any other mode
     * pendingTask keeps its current value. Whatever is present is registered.
     */
    private void initTaskForMode() {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            this.pendingTask = new AnnotationLogicBridge(this);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            this.pendingTask = new AnnotationViewBridge(this);
        }
        NullSafe.of(this.pendingTask).ifPresent(AnnotationDrawListener.LifecycleListener::register);
    }

    private void finishPendingTask() {
        NullSafe.of(this.pendingTask).ifPresent(this::closeTask);
    }

    @Override
    public void finish() {
    }

    /**
     * Leaving ink mode passes the strokes of the top undo event to addInkTrace, then tears down.
     * It unregisters the bridge, frees the bitmap and resets erasing, touch handler and stroke
     * state, and invalidates so the overlay is cleared.
     */
    @Override
    public void onExit() {
        List<InkStroke> strokes = this.getStrokes();
        if (!strokes.isEmpty()) {
            try {
                AnnotationUtils.addInkTrace(strokes, this.getContext());
            } catch (Throwable throwable) {
                // a failed trace upload does not block leaving the ink mode
            }
            // Logged whenever strokes exist, whether or not addInkTrace threw.
            if (DEBUG) {
                Logger.error("InkLogic", "onExit: addInkTrace");
            }
        }
        this.finishPendingTask();
        this.releaseBitmap();
        this.mode = 0;
        if (null != this.touchHandler) {
            this.touchHandler.release();
            this.touchHandler = null;
        }
        this.currentStroke = null;
        this.points.clear();
        this.pageRect = null;
        this.invalidateView();
        super.onExit();
    }

    /**
     * Property changes from the toolbar arrive here and only affect strokes created afterwards.
     */
    @Override
    public void onSelect(AnnotationEvent event) {
        this.applyPropertyEvent(event);
    }

    /**
     * Shifts view coordinates into render-view coordinates before mapping them to a page point;
     * callers skip the point when the result is null.
     */
    PointF toPagePoint(float x, float y) {
        this.updateViewLocation();
        return this.renderView.getReadMgrExpand().getPageOriginalPoint(x + this.viewLocation[0], y + this.viewLocation[1]);
    }

    /**
     * Subtracts the render view's window position from this view's. For example, a view at window
     * y 200 over a render view at y 100 gives an offset of 100.
     */
    private void updateViewLocation() {
        this.renderView.getLocationInWindow(this.windowLocation);
        this.view.getLocationInWindow(this.viewLocation);
        int[] iArray = this.viewLocation;
        iArray[0] = iArray[0] - this.windowLocation[0];
        iArray = this.viewLocation;
        iArray[1] = iArray[1] - this.windowLocation[1];
    }

    private void closeTask(AnnotationDrawListener.LifecycleListener task) {
        task.unregister();
        this.pendingTask = null;
    }

    /**
     * Draws committed strokes first, then the stroke in progress on top, and finally the eraser
     * overlay while erasing.
     */
    @Override
    public void onDraw(Canvas canvas, RectF dirty) {
        if (DEBUG) {
            Logger.debug("InkLogic", "onDraw ");
        }
        if (null != this.bitmap) {
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.bitmapPaint);
        }
        if (null != this.currentStroke && null != this.currentStroke.path) {
            canvas.drawPath(this.currentStroke.path, this.currentStroke.paint);
        }
        if (this.isErasing()) {
            this.getTouchHandler().draw(canvas);
            if (debugMode) {
                canvas.drawCircle(this.touchX, this.touchY, this.getEraserSize() / 2.0f, this.debugPaint);
            }
        }
    }

    /**
     * Erasing can only start when there are strokes; with none, mode goes back to 0 and the key is
     * not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        if (!this.getStrokes().isEmpty()) {
            this.mode = keyCode;
            return true;
        }
        this.mode = 0;
        return false;
    }

    /**
     * Steps the undo stack back and repaints the bitmap from the new top event; returns null when
     * there is nothing to undo.
     */
    @Override
    public AnnotationResult undo() {
        if (this.getUndoStack().canUndo()) {
            this.getUndoStack().undo();
            this.redrawAll();
            return AnnotationResult.create(true, null);
        }
        return null;
    }

    /**
     * Mirror of undo: repaints from the top event after redo, null when nothing can be redone.
     */
    @Override
    public AnnotationResult redo() {
        if (this.getUndoStack().canRedo()) {
            this.getUndoStack().redo();
            this.redrawAll();
            return AnnotationResult.create(true, null);
        }
        return null;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return this.dispatchTouch(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return this.dispatchTouch(e);
    }

    /**
     * Watches the start of each gesture for multi-touch rather than finger lift. A down while the
     * render view is scrolling marks the gesture as multi-touch at once. The first move with more
     * than one pointer sends a copied down event to the render view so it receives the gesture
     * start. Single-pointer moves return false; other events return the multi-touch flag.
     */
    @Override
    public boolean onUp(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.multiTouch = false;
            this.pendingDown = true;
            if (this.getRenderView().getScrollMgr().isScrolling()) {
                this.multiTouch = true;
                this.pendingDown = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.multiTouch || e.getPointerCount() > 1) {
                this.multiTouch = true;
                if (this.pendingDown) {
                    this.pendingDown = false;
                    // A copy is used so the incoming event is not altered; it is recycled after
                    // dispatch.
                    MotionEvent event = MotionEvent.obtain(e);
                    event.setAction(MotionEvent.ACTION_DOWN);
                    this.getRenderView().dispatchTouchEvent(event);
                    event.recycle();
                }
            }
            if (e.getPointerCount() == 1) {
                return false;
            }
        }
        return this.multiTouch;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return this.dispatchTouch(e2);
    }

    /**
     * Routes every touch to the eraser when mode is non-zero, otherwise to the drawing path.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (this.isErasing()) {
            return this.handleEraseTouch(event);
        }
        return this.handleTouch(event);
    }

    private boolean isErasing() {
        return 0 != this.mode;
    }

    /**
     * Mode 1 feeds the pen touch handler, which draws in onDraw. Mode 2 runs the drawing path with
     * the eraser color and width; endStroke never commits while erasing, so that stroke is only a
     * visible trail. Every mode then passes the event to the eraser, and its result is returned.
     */
    private boolean handleEraseTouch(MotionEvent event) {
        if (debugMode) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            this.invalidateView();
        }
        switch (this.mode) {
            case 1: {
                this.forwardToTouchHandler(event);
                break;
            }
            case 2: {
                this.handleTouch(event);
            }

        }
        return this.getEraser().onTouchEvent(event, this.mode, this.multiTouch);
    }

    private void invalidateView() {
        if (null == this.view) {
            Logger.error("InkLogic", "invalidate: error");
            return;
        }
        this.view.invalidate();
    }

    /**
     * Sends an analytics event whose text combines the property's label string with the new value.
     */
    private void reportAnnotationProperty(@StringRes int resId, Object value) {
        Analytics.trackEventWithParam("reading", "annotator", Analytics.formatString(R.string.als_annotation_format, this.getContext().getResources().getString(resId), String.valueOf(value)));
    }

    /**
     * Type 4 sets the ink color, type 5 the thickness, and type 3 the eraser size; color and
     * thickness changes are also reported to analytics.
     */
    private void applyPropertyEvent(AnnotationEvent event) {
        if (event.type == 4) {
            int color;
            this.strokeColor = color = event.color;
            this.reportAnnotationProperty(R.string.als_annotation_inkcolor, Integer.toHexString(color));
        }
        if (event.type == 5) {
            float thickness;
            this.strokeThickness = thickness = event.thickness;
            this.reportAnnotationProperty(R.string.als_annotation_inkthickness, Float.valueOf(thickness));
        }
        if (event.type == 3) {
            this.setEraserSize(event.size);
        }
    }

    /**
     * Drawing path for one touch event, with coordinates clamped to be non-negative. A down starts
     * a stroke only if it lands inside a page. A move with no page yet retries, so a stroke can
     * begin once the finger slides onto a page. Moves on a page are clamped to its inset bounds.
     * Up or cancel finishes the stroke unless the gesture turned multi-touch.
     */
    private boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        x = Math.max(0.0f, x);
        y = Math.max(0.0f, y);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.beginTouch(x, y);
                if (null != this.pageRect) {
                    this.createStroke(x, y);
                    this.resetDirtyRect();
                    this.startStroke(x, y);
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.multiTouch) {
                    return false;
                }
                if (null != this.pageRect) {
                    this.endStrokeAt(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A second finger ends any stroke in progress at the current point and consumes
                // the move.
                if (this.multiTouch) {
                    if (null != this.pageRect) {
                        this.endStrokeAt(x, y);
                        this.invalidateView();
                    }
                    return true;
                }
                if (null == this.pageRect) {
                    this.beginTouch(x, y);

                    if (null != this.pageRect){
                        this.createStroke(x, y);
                        this.resetDirtyRect();
                        this.startStroke(x, y);
                    }
                } else {
                    // Clamping keeps the stroke inside the page it started on, even if the finger
                    // crosses onto another page.
                    x = Math.min(Math.max(x, this.pageRect.left), this.pageRect.right);
                    y = Math.min(Math.max(y, this.pageRect.top), this.pageRect.bottom);
                    continueStroke(x, y);
                }
                this.addDirtyPoint(x, y);
                break;
            }
            // Returning false here skips the invalidate at the end.
            case MotionEvent.ACTION_POINTER_DOWN: {
                return false;
            }
        }
        this.invalidateView();
        return true;
    }

    float getEraserSize() {
        return this.eraserSize;
    }

    /**
     * Values below 1 are replaced with 30 after the check.
     */
    private void setEraserSize(int size) {
        this.eraserSize = size;
        Preconditions.checkArgument(size > 0);
        if (this.eraserSize < 1) {
            this.eraserSize = 30;
        }
    }

    /**
     * Strokes of the top undo event, or an empty list from a new event when nothing can be undone.
     * newPenEvent starts each event with copyFrom of the top one, so the top event is used as the
     * full set drawn so far.
     */
    private List<InkStroke> getStrokes() {
        return this.obtainPenEvent().getStrokes();
    }

    private InkEraser getEraser() {
        if (null == this.eraser) {
            this.eraser = new InkEraser(this);
        }
        return this.eraser;
    }

    /**
     * Builds a round-capped, antialiased stroke for the page under the clamped point. If no page
     * is found, currentStroke keeps its previous value. Width and color are stored in page terms;
     * only the paint width is converted to screen pixels.
     */
    private void createStroke(float x, float y) {
        RectF rectF = this.pageRect;

        if (rectF != null) {
            x = Math.min(Math.max(x, rectF.left), pageRect.right);
            y = Math.min(Math.max(y, pageRect.top), this.pageRect.bottom);
        }

        BasePageCache pageCache = getPageCache(x, y);
        if (pageCache == null) {
            return;
        }
        if (DEBUG) {
            Logger.debug("InkLogic", "initPenData pageCache pageNum = " + pageCache.pageNum);
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The cap is stored as the ordinal of the Paint.Cap constant, which is how InkStroke.cap
        // carries it.
        this.strokeCap = Paint.Cap.ROUND.ordinal();
        this.currentStroke = new InkStroke();
        this.currentStroke.path = new Path();
        this.currentStroke.paint = paint;
        this.currentStroke.cap = this.strokeCap;
        this.currentStroke.points = new ArrayList<>();
        this.currentStroke.pageNum = pageCache.pageNum;
        if (this.isErasing()) {
            // translucent stroke used while erasing
            this.currentStroke.color = -1143219237;
            this.currentStroke.width = this.getEraserSize();
        } else {
            this.currentStroke.color = this.strokeColor;
            this.currentStroke.width = this.strokeThickness;
        }
        // For example, a thickness of 2 on a page shown at 1.5x maps the 2-by-2 square to 3 px
        // wide, so the paint uses 3.
        float screenStrokeWidth = this.toScreenStrokeWidth(this.currentStroke.width, this.currentStroke.pageNum);
        this.currentStroke.paint.setColor(this.currentStroke.color);
        this.currentStroke.paint.setStrokeWidth(screenStrokeWidth);
    }

    /**
     * Created on first use and released in onExit.
     */
    private PenTouchHandler getTouchHandler() {
        if (null == this.touchHandler) {
            this.touchHandler = new PenTouchHandler(this.view);
        }
        return this.touchHandler;
    }


    private void forwardToTouchHandler(MotionEvent event) {
        if (this.multiTouch) {
            return;
        }
        this.getTouchHandler().handleTouch(event);
    }

    /**
     * Euclidean distance; points (0,0) and (3,4) give 5.
     */
    private double distance(PointF a, PointF b) {
        double deltaX = Math.abs(a.x - b.x);
        double deltaY = Math.abs(a.y - b.y);
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Draws onto the offscreen canvas, so it requires initCanvas to have run.
     */
    void drawDebugPath(Path path) {
        if (debugMode) {
            Preconditions.checkNotNull(path);
            this.canvas.drawPath(path, this.debugPaint);
        }
    }

    /**
     * Evaluates the cubic at floor(length) evenly spaced t values, so t = 1 itself is never
     * sampled. A length of 55.7 gives 55 samples at steps of 1/55. A sample is recorded, clamped
     * to the page and mapped to a page point, only when it lies more than 10 px from the last
     * recorded sample. The first comparison is against (0,0), after which the first sample becomes
     * the reference.
     */
    private void addCurveSamples(BezierCurve curve) {
        int num = (int)Math.floor(curve.getLength());
        PointF last = new PointF();
        PointF current = new PointF();
        float x = 0f;
        float y = 0f;
        for (int counter = 0; counter < num; counter++) {
            float t = counter / (float)num;

            //贝塞尔曲线一般公式： B(t)=P0*(1-t)^3+3*P1*t*(1-t)^2+3*P2*t^2*(1-t)+P3*t^3
            x = curve.startPoint.x * (1 - t) * (1 - t) * (1 - t) +
                    3 * curve.controlPoint1.x * t * (1 - t) * (1 - t) +
                    3 * curve.controlPoint2.x * t * t * (1 - t) +
                    curve.endPoint.x * t * t * t;
            // Same cubic formula applied to the y coordinates.
            y = curve.startPoint.y * (1 - t) * (1 - t) * (1 - t) +
                    3 * curve.controlPoint1.y * t * (1 - t) * (1 - t) +
                    3 * curve.controlPoint2.y * t * t * (1 - t) +
                    curve.endPoint.y * t * t * t;

            current.set(x, y);
            if (distance(last, current) > 10) {
                x = Math.min(Math.max(x, pageRect.left), pageRect.right);
                y = Math.min(Math.max(y, this.pageRect.top), pageRect.bottom);
                PointF pagePoint = toPagePoint(x, y);
                if (null != pagePoint) {
                    this.currentStroke.points.add(pagePoint);
                }
                last.set(current);
            }
            if (counter == 0) {
                last.set(current);
            }
        }
    }

    /**
     * Outlines a rectangle on the offscreen canvas in debug mode only.
     */
    void drawDebugRect(RectF rectF) {
        if (debugMode) {
            Preconditions.checkNotNull(rectF);
            Preconditions.checkNotNull(this.debugPaint);
            Preconditions.checkNotNull(this.debugPaint);
            this.canvas.drawRect(rectF, this.debugPaint);
        }
    }

    /**
     * Records an event built elsewhere: pushes it, adds this logic to the controller history, then
     * repaints the bitmap from that event's strokes.
     */
    void commitEvent(PenEvent event) {
        Preconditions.checkNotNull(event);
        this.getUndoStack().push(event);
        this.annotationManager.pushHistory(this);
        this.drawStrokes(event.getStrokes());
    }

    /**
     * Clears the bitmap first, so the given list must hold every stroke to be shown, not just new
     * ones.
     */
    void drawStrokes(List<InkStroke> incremental) {
        this.drawStrokes(null, incremental);
    }

    private void redrawAll() {
        this.redrawAll(null);
    }

    /**
     * Clears the bitmap and repaints each stroke, recomputing the paint width for the current
     * zoom. When a matrix is given, it transforms each path in place, so the change persists in
     * the stroke. Requires the canvas to exist.
     */
    private void drawStrokes(Matrix matrix, List<InkStroke> inkStrokes) {
        Preconditions.checkNotNull(inkStrokes);
        this.clearBitmap();
        for (InkStroke inkStroke : inkStrokes) {
            float screenStrokeWidth = this.toScreenStrokeWidth(inkStroke.width, inkStroke.pageNum);
            inkStroke.paint.setStrokeWidth(screenStrokeWidth);
            if (null != matrix) {
                inkStroke.path.transform(matrix);
            }
            this.canvas.drawPath(inkStroke.path, inkStroke.paint);
            this.drawDebugBounds(inkStroke.path);
        }
        this.invalidateView();
    }

    /**
     * Applies the matrix to the paths of every event in history, not only the top one, and
     * refreshes each paint width, so undo and redo show strokes at the current zoom and position.
     */
    private synchronized void transformStrokes(Matrix matrix) {
        List<PenEvent> events = this.getUndoStack().getAllHistory();
        for (PenEvent event : events) {
            List<InkStroke> strs = event.getStrokes();
            if (null == strs) {
                continue;
            }
            for (InkStroke inkStroke : strs) {
                float screenStrokeWidth = this.toScreenStrokeWidth(inkStroke.width, inkStroke.pageNum);
                inkStroke.paint.setStrokeWidth(screenStrokeWidth);
                if (null != matrix) {
                    inkStroke.path.transform(matrix);
                }
            }
        }
    }

    /**
     * Repaints only the strokes of the top undo event.
     */
    private void redrawAll(Matrix matrix) {
        this.drawStrokes(matrix, this.getStrokes());
    }

    /**
     * Path bounds in screen pixels, optionally grown by boundsPadding on all sides; at 2 px per dp
     * each side grows by 16 px. The result is the shared tempRect.
     */
    RectF computeBounds(Path path, boolean isAddBoundsPadding) {
        this.tempRect.setEmpty();
        path.computeBounds(this.tempRect, true);
        if (isAddBoundsPadding) {
            this.tempRect.left -= boundsPadding;
            this.tempRect.top -= boundsPadding;
            this.tempRect.right += boundsPadding;
            this.tempRect.bottom += boundsPadding;
        }
        return this.tempRect;
    }

    void drawDebugBounds(Path path) {
        if (debugMode) {
            Preconditions.checkNotNull(path);
            this.drawDebugRect(this.computeBounds(path, false));
        }
    }

    /**
     * Finds the page under a view-coordinate point by first shifting it into render-view
     * coordinates; logs and returns null when no page is there.
     */
    BasePageCache getPageCache(float x, float y) {
        this.updateViewLocation();
        BasePageCache pageCache = this.renderView.getReadMgrExpand().getPageAt(x + this.viewLocation[0], y + this.viewLocation[1]);
        if (pageCache != null) {
            return pageCache;
        }
        Logger.error("InkLogic", "getPageCache failed");
        return null;
    }

    /**
     * Maps a square of side strokeWidth from page space to screen and uses its screen width. If
     * the mapping fails, the width is returned unchanged.
     */
    private float toScreenStrokeWidth(float strokeWidth, int pageNum) {
        RectF rectF = new RectF(0, 0, strokeWidth, strokeWidth);
        RectF screenRect = this.renderView.getReadMgrExpand().getScreenMappingRect(pageNum, rectF);
        if (screenRect != null) {
            strokeWidth = screenRect.width();
        } else {
            Logger.error("InkLogic", "setPaintStrokeWidth error, screenRectF is null ");
        }
        return strokeWidth;
    }

    /**
     * Top of the undo stack when there is one; the new event created first is returned only when
     * nothing can be undone.
     */
    private PenEvent obtainPenEvent() {
        PenEvent event = new PenEvent();
        return (!this.getUndoStack().canUndo()) ? event : this.getUndoStack().peekUndo();
    }

    /**
     * New event that starts as a copyFrom of the top event, so adding a stroke builds on the
     * strokes already drawn.
     */
    PenEvent newPenEvent() {
        PenEvent result = new PenEvent();
        if (!this.getUndoStack().isEmpty()) {
            PenEvent lastEvent = this.getUndoStack().peekUndo();
            if (null != lastEvent) {
                result.copyFrom(lastEvent);
            }
        }
        return result;
    }

    /**
     * A stroke counts only when it has recorded more than one page point, so a single tap is never
     * committed.
     */
    private boolean hasEnoughPoints(InkStroke inkStroke) {
        return inkStroke != null && inkStroke.points != null && inkStroke.points.size() > 1;
    }

    /**
     * Starts the screen path and records the first page point. The point is put in the smoothing
     * window twice, so the first curve segment has a previous point equal to the start. If page
     * mapping fails, the window stays empty.
     */
    private void startStroke(float x, float y) {
        this.currentStroke.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        this.points.clear();
        PointF pagePoint = toPagePoint(lastX, this.lastY);
        if (null != pagePoint) {
            this.currentStroke.points.add(pagePoint);
            this.points.add(new PointF(lastX, lastY));
            PointF first = this.points.get(0);
            this.points.add(new PointF(first.x, first.y));
        }
    }

    /**
     * Once the window holds four points p0..p3, it draws the segment p1 to p2. control2 comes from
     * (p0,p1,p2) and control1 from (p1,p2,p3). It then drops p0 and returns the page point of p2,
     * one input behind the finger. With fewer than four points, nothing is drawn and the new
     * point's page point is returned. Starting from [s,s], move a gives [s,s,a] with no curve;
     * move b draws s to a and leaves [s,a,b].
     */
    private PointF addSmoothedPoint(float x, float y) {
        PointF pagePoint;
        this.points.add(new PointF(x, y));
        if (this.points.size() > 3) {
            // control2 is read before the second call because both calls return the same shared
            // holder, which the second call overwrites.
            ControlPoints controlPoints2 = computeControlPoints(this.points.get(0), this.points.get(1), this.points.get(2));
            PointF control2 = controlPoints2.control2;
            ControlPoints controlPoints = computeControlPoints(this.points.get(1), this.points.get(2), this.points.get(3));
            PointF control1 = controlPoints.control1;
            BezierCurve curve = this.bezierCalculator.set(this.points.get(1), control2, control1, this.points.get(2));

            // Segments longer than 20 px get extra samples along the curve so the recorded points
            // follow its shape.
            if (distance(this.points.get(1), this.points.get(2)) > 20) {
                this.addCurveSamples(curve);
            }
            if (debugMode) {
                if (!this.isErasing()) {
                    // In debug mode a drawing stroke shows a circle at each point instead of the
                    // curve.
                    this.currentStroke.path.addCircle(this.points.get(2).x, this.points.get(2).y, this.currentStroke.paint.getStrokeWidth() / 2.0f, Path.Direction.CW);
                } else {
                    this.currentStroke.path.cubicTo(control2.x, control2.y, control1.x, control1.y, this.points.get(2).x, this.points.get(2).y);
                }
                pagePoint = this.toPagePoint(this.points.get(2).x, this.points.get(2).y);
            } else {
                this.currentStroke.path.cubicTo(control2.x, control2.y, control1.x, control1.y, this.points.get(2).x, this.points.get(2).y);
                pagePoint = this.toPagePoint(this.points.get(2).x, this.points.get(2).y);
            }

            this.points.remove(0);
            return pagePoint;
        } else {
            pagePoint = this.toPagePoint(x, y);
            return pagePoint;
        }
    }

    /**
     * Accepts a point when it moved at least minMoveDistance on either axis, or whenever the
     * stroke already has more than one recorded point. The returned page point is recorded only if
     * it lies more than 10 units from the last recorded one. lastX and lastY change only on
     * accepted points.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(this.lastX - x);
        float dy = Math.abs(this.lastY - y);
        if (dx >= this.minMoveDistance || dy >= this.minMoveDistance || this.hasEnoughPoints(this.currentStroke)) {
            PointF pointF = addSmoothedPoint(x, y);
            if (null != pointF) {
                if (!this.currentStroke.points.isEmpty()) {
                    List<PointF> points = this.currentStroke.points;
                    if (distance(points.get(points.size() - 1), pointF) > 10) {
                        this.currentStroke.points.add(pointF);
                    } else if (DEBUG) {
                        Logger.debug("InkLogic", "handleTouchMove Ignore less than INK_TRACE_TOLERANCE_MIN");
                    }
                } else {
                    this.currentStroke.points.add(pointF);
                }
            }
            this.lastX = x;
            this.lastY = y;
        }
    }

    /**
     * When drawing and the stroke has enough points, it adds the final point and paints the stroke
     * into the bitmap. It then pushes a type 1 event that holds the earlier strokes plus this one.
     * The in-progress state is always cleared, so short strokes and eraser trails are dropped.
     */
    private void endStroke(float x, float y) {
        if (this.hasEnoughPoints(this.currentStroke) && !this.isErasing()) {
            this.continueStroke(x, y);
            this.canvas.drawPath(this.currentStroke.path, this.currentStroke.paint);
            this.drawDebugBounds(this.currentStroke.path);
            PenEvent ev = this.newPenEvent();
            ev.setType(1);
            ev.addStroke(this.currentStroke);
            this.getUndoStack().push(ev);
            this.annotationManager.pushHistory(this);
        }
        this.currentStroke = null;
        this.pageRect = null;
        this.points.clear();
    }

    /**
     * Uses the midpoints m1 (prev, current) and m2 (current, next), and picks a point on the
     * segment m1–m2 split by the ratio of the two neighbour distances. Both midpoints are then
     * shifted so that point lands on current. For prev (0,0), current (10,0) and next (10,10): t =
     * 0.5, the split point is (7.5,2.5) and the shift is (2.5,-2.5), giving control1 (7.5,-2.5)
     * and control2 (12.5,2.5).
     */
    private ControlPoints computeControlPoints(PointF prev, PointF current, PointF next) {
        float p0x = prev.x;
        float p1x = current.x;
        float vx = p0x - p1x;
        float p0y = prev.y;
        float p1y = current.y;
        float vy = p0y - p1y;
        float p2x = next.x;
        float wx = p1x - p2x;
        float p2y = next.y;
        float wy = p1y - p2y;
        float c1x = (p0x + p1x) / 2;
        float c1y = (p0y + p1y) / 2;
        float c2x = (p1x + p2x) / 2;
        float c2y = (p1y + p2y) / 2;
        float vDist = (float) Math.sqrt((vx * vx) + (vy * vy));
        float pDist = (float) Math.sqrt((wx * wx) + (wy * wy));
        float cDist = c1x - c2x;
        float cDiff = c1y - c2y;
        float t = pDist / (vDist + pDist);
        // When all three points coincide, both distances are 0 and 0/0 is NaN; t = 0 keeps the
        // controls finite.
        if (Float.isNaN(t)) {
            t = 0;
        }
        float cmx = cDist * t + c2x;
        float cmy = cDiff * t + c2y;
        float tx = current.x - cmx;
        float ty = current.y - cmy;
        return controlPointHelper.setControls(new PointF(c1x + tx, c1y + ty), new PointF(c2x + tx, c2y + ty));
    }

    /**
     * Mutable pair returned by computeControlPoints; one instance is reused for every call.
     */
    public class ControlPoints {
        public PointF control1;
        public PointF control2;

        public ControlPoints setControls(PointF c1, PointF c2) {
            this.control1 = c1;
            this.control2 = c2;
            return this;
        }
    }

    /**
     * Sets pageRect to the inset page bounds under the touch, or null outside any page.
     */
    private void beginTouch(float x, float y) {
        this.pageRect = getPageBounds(x, y);
    }

    /**
     * Finds the page under the point in render-view coordinates and shifts its bounds back into
     * this view's coordinates. It insets them by InkConfig.ERASER_WIDTH on each side and returns
     * null when the touch lies outside that inset area. For example, with an inset of 10, bounds
     * (0,0,500,700) become (10,10,490,690), and a touch at x 5 gives null.
     */
    RectF getPageBounds(float x, float y) {
        this.updateViewLocation();
        x = x + viewLocation[0];
        y = y + viewLocation[1];

        BasePageCache pageCache = this.renderView.getReadMgrExpand().getPageAt(x, y);
        if (pageCache != null){
            float padding = InkConfig.ERASER_WIDTH;
            RectF pageBounds = new RectF(pageCache.getBounds());
            pageBounds.offset(-this.viewLocation[0], -this.viewLocation[1]);
            pageBounds.set(pageBounds.left + padding,pageBounds.top + padding,pageBounds.right - padding,pageBounds.bottom - padding);

            if (!pageBounds.contains(x - this.viewLocation[0], y - this.viewLocation[1])){
                return null;
            }
            return pageBounds;
        }
        return null;
    }

    /**
     * Requires a non-null pageRect; the end point is clamped to it before the stroke is finished.
     */
    private void endStrokeAt(float x, float y) {
        endStroke(Math.min(Math.max(x, pageRect.left), pageRect.right),
                Math.min(Math.max(y, pageRect.top), pageRect.bottom));
        resetDirtyRect();
    }

    /**
     * Zoom callback: scales every stored path about the pivot, refreshes widths and repaints. With
     * scale 2 about (100,100), a path point at (150,100) moves to (200,100).
     */
    @Override
    public void addRect(float xScale, float yScale, float xPos, float yPos) {
        if (DEBUG) {
            Logger.debug("InkLogic",
                    "onScroll zoomX = " + xScale + " , zoomY = " + yScale + " , px = " + xPos + " , py = "
                         + yPos);
        }

        matrix.reset();
        matrix.postScale(xScale,yScale,xPos,yPos);

        transformStrokes(matrix);
        redrawAll();
    }

    /**
     * Scroll callback: shifts every stored path by the given offset and repaints; an offset of
     * (0,-40) moves a point at (50,300) to (50,260).
     */
    @Override
    public void addPoint(float x, float y) {
        if (DEBUG) {
            Logger.debug("InkLogic", "onScroll dx = " + x + " , dy = " + y);
        }

        matrix.reset();
        matrix.postTranslate(x,y);


        transformStrokes(matrix);
        redrawAll();
    }


}
