/*
 * Shows a scanned page bitmap and, while editing is on, draws a crop quadrilateral over it and
 * hands touches to a CornerHandler that drags its points. setData clamps the shape's key points
 * into the image bounds, then the CanvasTransform fits the image to the view size, and
 * onSizeChanged refits it. onDraw draws the background, applies the viewport's rotate matrix, then
 * draws the image and, when editing, the mask, dashed border, anchor circles and handler overlay.
 * Shape coordinates are in image space and reach the screen through toViewX/toViewY. Listener
 * setters forward to the CornerHandler that initDimens creates in every constructor.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.model.KeyPoint;
import cn.norvavio.pdf.scanner.model.ScanShape;

/**
 * The Canvas to draw the file.
 */
public class CanvasView extends View {


    /**
     * Sizes in dp. initDimens multiplies each by the screen density, so the 6 dp circle radius
     * becomes 18 px at density 3.
     */
    private static final float DEFAULT_STROKE_WIDTH = 1;
    private static final float DEFAULT_CIRCLE_RADIUS = 6;
    private static final float DEFAULT_OUTER_CIRCLE_RADIUS = 7;
    private static final float DEFAULT_INNER_CIRCLE_RADIUS = 4;



    /**
     * Set through setAnimScale. While isAnim is true, drawCircles divides circleRadius by it.
     */
    private float animScale;

    private float strokeWidth;

    /**
     * These start in dp and are scaled in place by initDimens, so running initDimens twice on one
     * instance would scale them twice.
     */
    private float dashOn = 1;
    private float dashOff = 2;

    private float circleRadius;
    private float outerRadius;
    private float innerRadius;
    /**
     * handleOffset is three anchor radii and handleSize is 28 dp. Both go to fitImage with the
     * view size.
     */
    public float handleOffset;
    public float handleSize;

    private boolean isAnim;

    private Paint paint = new Paint();

    /**
     * Null until setData or showShape. onDraw and updateViewport return early while it is null.
     */
    protected ScanShape shape;
    protected CanvasTransform viewportService;
    protected CornerHandler touchHandler;
    protected boolean editing;
    protected Paint maskPaint = new Paint();

    // 蒙版路径，使用EVEN_ODD模式填充图片区域与四边形之间的部分
    protected Path maskPath = new Path();

    /**
     * Cleared by setData and latched to true by onTouchEvent once the handler reports a drag. It
     * stays true until the next setData.
     */
    protected boolean finishedTouch = false;

    private void initMaskPaint() {
        // Color.TRANSPARENT has black RGB, so after setAlpha(100) the mask is black at 100/255
        // opacity.
        maskPaint.setColor(Color.TRANSPARENT);
        maskPaint.setAlpha(100);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    // 初始化对于不同密度，view中的所需要使用到的值
    protected void initDimens(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        this.strokeWidth = DEFAULT_STROKE_WIDTH * density;
        this.circleRadius = DEFAULT_CIRCLE_RADIUS * density;
        this.outerRadius = DEFAULT_OUTER_CIRCLE_RADIUS * density;
        this.innerRadius = DEFAULT_INNER_CIRCLE_RADIUS * density;

        this.dashOn *= density;
        this.dashOff *= density;

        // At density 2: circleRadius = 12 px, handleOffset = 36 px, handleSize = 56 px, and the
        // touch threshold below is 48 px.
        this.handleOffset = circleRadius * 2 + circleRadius;
        this.handleSize = density * 14 * 2;

        this.viewportService = new CanvasTransform();
        // 触控阈值为圆点半径的4倍
        this.touchHandler = new CornerHandler(this, 4.0f * circleRadius);



        this.initMaskPaint();
    }

    /**
     * update the viewport according to image and view size.
     */
    protected void updateViewport(int w, int h) {
        // onSizeChanged can arrive before any shape. setData later refits with the current size,
        // and a layout after an early setData refits through onSizeChanged.
        if (this.shape == null) {
            return;
        }
        viewportService.fitImage(handleOffset, handleSize, w, h, shape);
    }

    public CanvasView(Context context) {
        super(context);
        initDimens(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }


    // ----------------------- 绘制部分 -------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewport(w, h);
    }

    /**
     * The background is drawn before the matrix is applied, so it fills the whole view unrotated.
     * The image and every overlay are drawn after concat, so they share one rotation.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (shape == null) {
            return;
        }

        // draw the background
        drawBackground(canvas, paint);
        // Paired with the restore at the end, so the rotate matrix does not leak into later
        // drawing on this canvas.
        canvas.save();


        // 应用viewport的变换矩阵
        canvas.concat(viewportService.getRotateMatrix());
        this.drawImage(canvas, paint);

        if (this.editing) {
            // mask
            this.drawMask(canvas);

            // border
            this.drawDashedBorder(canvas, paint);
            // draw anchors
            this.drawCircles(canvas, paint);

            // draw touch handler
            touchHandler.onDraw(canvas, paint);
        }
        canvas.restore();
    }


    private void drawCircles(Canvas canvas, Paint paint) {

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int color = getResources().getColor(R.color.white);
        int innerColor = getResources().getColor(R.color.circleColorInner);
        // The quadrangle check picks the first outer fill: white for a quadrangle, mainColor
        // otherwise. The inner fill is always circleColorInner.
        if (shape.isQuadrangle()) {
            paint.setColor(color);
        } else {
            paint.setColor(getResources().getColor(R.color.mainColor));
        }


        // 在动画的时候，画圆半径会用当前动画的比例缩放。
        float scaleRadius = circleRadius / animScale;

        // 右下角
        canvas.drawCircle(
                toViewX(shape.getpRB().x), toViewY(shape.getpRB().y),
                isAnim ? scaleRadius : outerRadius, paint
        );
        // Each corner paints the outer disc first and the smaller inner disc on top, which yields
        // a ring. Reversing the order would hide the inner disc.
        paint.setColor(innerColor);
        canvas.drawCircle(
                toViewX(shape.getpRB().x), toViewY(shape.getpRB().y),
                isAnim ? scaleRadius : innerRadius, paint
        );

        paint.setColor(color);
        // 左下角
        canvas.drawCircle(
                toViewX(shape.getpLB().x), toViewY(shape.getpLB().y),
                isAnim ? scaleRadius : outerRadius, paint
        );
        paint.setColor(innerColor);
        canvas.drawCircle(
                toViewX(shape.getpLB().x), toViewY(shape.getpLB().y),
                isAnim ? scaleRadius : innerRadius, paint
        );

        paint.setColor(color);
        // 左上角
        canvas.drawCircle(
                toViewX(shape.getpLT().x), toViewY(shape.getpLT().y),
                isAnim ? scaleRadius : outerRadius, paint
        );
        paint.setColor(innerColor);
        canvas.drawCircle(
                toViewX(shape.getpLT().x), toViewY(shape.getpLT().y),
                isAnim ? scaleRadius : innerRadius, paint
        );

        paint.setColor(color);
        // 右上角
        canvas.drawCircle(
                toViewX(shape.getpRT().x), toViewY(shape.getpRT().y),
                isAnim ? scaleRadius : outerRadius, paint
        );
        paint.setColor(innerColor);
        canvas.drawCircle(
                toViewX(shape.getpRT().x), toViewY(shape.getpRT().y),
                isAnim ? scaleRadius : innerRadius, paint
        );


        // The edge midpoints average the screen positions of two adjacent corners and use the
        // plain circleRadius, one fill and no inner disc.
        paint.setColor(color);
        // 四条边的中点
        canvas.drawCircle(
                (toViewX(shape.getpRT().x) + toViewX(shape.getpLT().x)) / 2,
                (toViewY(shape.getpRT().y) + toViewY(shape.getpLT().y)) / 2,
                isAnim ? scaleRadius : circleRadius, paint
        );
        canvas.drawCircle(
                (toViewX(shape.getpRB().x) + toViewX(shape.getpLB().x)) / 2,
                (toViewY(shape.getpRB().y) + toViewY(shape.getpLB().y)) / 2,
                isAnim ? scaleRadius : circleRadius, paint
        );
        canvas.drawCircle(
                (toViewX(shape.getpLT().x) + toViewX(shape.getpLB().x)) / 2,
                (toViewY(shape.getpLT().y) + toViewY(shape.getpLB().y)) / 2,
                isAnim ? scaleRadius : circleRadius, paint
        );
        canvas.drawCircle(
                (toViewX(shape.getpRT().x) + toViewX(shape.getpRB().x)) / 2,
                (toViewY(shape.getpRT().y) + toViewY(shape.getpRB().y)) / 2,
                isAnim ? scaleRadius : circleRadius, paint
        );
    }

    /**
     * Maps image-space coordinates to view coordinates through the viewport. Rotation is not
     * applied here; it comes from the canvas matrix set in onDraw.
     */
    protected float toViewX(float x) {
        return this.viewportService.toScreenX(x);
    }

    protected float toViewY(float y) {
        return this.viewportService.toScreenY(y);
    }

    /**
     * A null source rect stretches the whole bitmap into the viewport's image rect. Recycled
     * bitmaps are skipped because Canvas throws when drawing one.
     */
    protected void drawImage(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        RectF dstRect = this.viewportService.getImageRect();
        Bitmap bm = shape.getFill();
        if (bm != null && !bm.isRecycled()) {
            canvas.drawBitmap(bm, null, dstRect, paint);
        }
    }

    private void drawBackground(Canvas canvas, Paint paint) {
        // 绘制整个view的黑色背景
        paint.reset();
        paint.setColor(getResources().getColor(R.color.black));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * The path holds two subpaths: the image rectangle and the quadrilateral. Under EVEN_ODD, a
     * point inside both is crossed twice and stays clear, while a point inside only the rectangle
     * is filled.
     */
    protected void drawMask(Canvas canvas) {
        maskPath.reset();
        RectF dstRect = this.viewportService.getImageRect();

        // 外框：整个图片区域
        this.maskPath.moveTo(dstRect.left, dstRect.top);
        this.maskPath.lineTo(dstRect.left, dstRect.bottom);
        this.maskPath.lineTo(dstRect.right, dstRect.bottom);
        this.maskPath.lineTo(dstRect.right, dstRect.top);
        this.maskPath.lineTo(dstRect.left, dstRect.top);

        this.maskPath.moveTo(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y));
        this.maskPath.lineTo(toViewX(shape.getpLB().x), toViewY(shape.getpLB().y));
        this.maskPath.lineTo(toViewX(shape.getpRB().x), toViewY(shape.getpRB().y));
        this.maskPath.lineTo(toViewX(shape.getpRT().x), toViewY(shape.getpRT().y));
        this.maskPath.lineTo(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y));
        this.maskPath.close();

        // EVEN_ODD模式只填充外框与四边形之间的区域
        this.maskPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(this.maskPath, this.maskPaint);
    }

    /**
     * At density 2 the dash pattern is 2 px on, 4 px off. The path runs LT, RT, RB, LB and back to
     * LT, and a new Path is built on each draw.
     */
    private void drawDashedBorder(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // 虚线数组：偶数位为实线长度，奇数位为空白长度
        paint.setPathEffect(
                new DashPathEffect(new float[]{dashOn, dashOff}, 0));
        if (shape.isQuadrangle()) {
            paint.setColor(getResources().getColor(R.color.white));
        } else {
            paint.setColor(getResources().getColor(R.color.mainColor));

        }
        Path path = new Path();
        path.moveTo(toViewX(this.shape.getpLT().x), toViewY(this.shape.getpLT().y));
        path.lineTo(toViewX(this.shape.getpRT().x), toViewY(this.shape.getpRT().y));
        path.lineTo(toViewX(this.shape.getpRB().x), toViewY(this.shape.getpRB().y));
        path.lineTo(toViewX(this.shape.getpLB().x), toViewY(this.shape.getpLB().y));
        path.lineTo(toViewX(this.shape.getpLT().x), toViewY(this.shape.getpLT().y));
        canvas.drawPath(path, paint);
    }

    /**
     * Every event reaches the handler, but true is returned only for an ACTION_DOWN that hits an
     * anchor. That claims the gesture for this view, and a miss on down lets the gesture go
     * elsewhere.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.editing) {
            return super.onTouchEvent(event);
        }
        boolean hit = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 是否点中锚点
            hit = this.touchHandler.hitTestDown(event);
        }

        boolean response = this.touchHandler.onTouchEvent(event);

        if (!finishedTouch) {
            finishedTouch = this.touchHandler.isDragging();
        }
        return response && hit;
    }

    // ----------------------- 对外方法 -------------------------------
    public void setData(ScanShape data) {
        // The clamp mutates the caller's key points in place. postInvalidate allows this to be
        // called off the UI thread.
        this.shape = clampKeyPoints(data);
        finishedTouch = false;
        this.updateViewport(getWidth(), getHeight());
        this.postInvalidate();
    }

    /**
     * Bounds are inclusive. With a full width of 1000, x = -5 becomes 0 and x = 1200 becomes 1000,
     * and y is treated the same against the full height. The same object is returned.
     */
    public ScanShape clampKeyPoints(ScanShape scanShape) {
        int mFullPointWidth = scanShape.getmFullPointWidth();
        int mFullPointHeight = scanShape.getmFullPointHeight();
        for (KeyPoint p : scanShape.getKeyPoints()) {
            float x = p.getX();
            float y = p.getY();
            if (x < 0) {
                p.setX(0);
            } else if (x > mFullPointWidth) {
                p.setX(mFullPointWidth);
            }
            if (y < 0) {
                p.setY(0);
            } else if (y > mFullPointHeight) {
                p.setY(mFullPointHeight);
            }
        }
        return scanShape;
    }

    public ScanShape getData() {
        return this.shape;
    }

    public ScanShape getShape() {
        return this.shape;
    }

    /**
     * A null shape is ignored. Editing is switched on before the data is set, so the first draw
     * shows the overlays.
     */
    public void showShape(ScanShape shape) {
        if (shape != null) {
            this.setEditing(true);
            this.setData(shape);
        }
    }

    /**
     * Reads from the current shape, so a shape must have been set.
     */
    public float[] getFinishPoint() {
        return this.shape.toPoints();
    }

    public CanvasTransform getViewport() {
        return viewportService;
    }

    /**
     * Returns {0, 0} when the shape has no bitmap. Otherwise it returns the bitmap's pixel size,
     * not the view size.
     */
    public int[] getSize() {
        int[] size = new int[2];
        Bitmap bm = shape.getFill();
        if (bm != null) {
            size[0] = bm.getWidth();
            size[1] = bm.getHeight();
        }
        return size;
    }


    public int getShapeRotation() {
        if (this.shape == null) {
            return 0;
        }
        return this.shape.getRotation();
    }

    /**
     * This is the viewport's fit scale, not a property of the shape.
     */
    public float getShapeScale() {
        return getViewportService().getScale();
    }

    public float getCircularRadius() {
        return this.circleRadius;
    }

    /**
     * invalidate must run on the UI thread, unlike the postInvalidate used by setData.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        this.invalidate();
    }

    public CanvasTransform getViewportService() {
        return this.viewportService;
    }

    /**
     * Dropped when no shape is set, since the bitmap is stored on the shape.
     */
    public void setImageBitmap(Bitmap bm) {
        if (this.shape != null) {
            shape.setFill(bm);
            this.postInvalidate();
        }
    }


    public void setCutShapeChangeListener(QuadrangleListener l) {
        this.touchHandler.setQuadrangleListener(l);
    }

    // ------------------------- 手势操作监听 ---------------------------------

    public void setIsAnim(boolean isAnim) {
        this.isAnim = isAnim;
    }

    public void setAnimScale(float animScale) {
        this.animScale = animScale;
    }

    /**
     * Passed to the handler's setTouchListener. setTouchListener below maps to the handler's
     * setStateListener instead, so the names do not line up.
     */
    public void setOnFingerMoveListener(FingerMoveListener listener) {
        if (this.touchHandler == null) {
            return;
        }
        this.touchHandler.setTouchListener(listener);
    }

    public void setTouchEndListener(TouchEndListener l) {
        if (this.touchHandler == null) {
            return;
        }

        this.touchHandler.setEndListener(l);
    }

    public void setTouchListener(TouchListener l) {
        if (this.touchHandler == null) {
            return;
        }

        this.touchHandler.setStateListener(l);
    }

    public interface FingerMoveListener {
        public void onFingerMove(KeyPoint point, MotionEvent event);
    }

    /**
     * Registered through setTouchListener and stored on the CornerHandler as its state listener.
     */
    public interface TouchListener {
        public void onTouchResult(boolean isSquare);

        public void onTouchReset();
    }

    public interface TouchEndListener {
        public void onTouchEnd();
    }
}
