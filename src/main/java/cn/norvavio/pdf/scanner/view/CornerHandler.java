/*
 * Lets the user drag the points of a ScanShape on a CanvasView and, while a corner is held, draws
 * a magnifier of the image around it. Each touch is mapped through the viewport's inverse rotation
 * matrix, then into image coordinates through CanvasTransform. hitTestDown picks activePoint, and
 * onTouchEvent sends down, move and up or cancel to their handlers. Each move clamps the point to
 * the fitted image rect before writing it into the shape. State kept between events is
 * activePoint, currentPoint, lastPoint and the last per-event deltas.
 */
package cn.norvavio.pdf.scanner.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.MotionEvent;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.model.KeyPoint;
import cn.norvavio.pdf.scanner.model.ScanShape;
import cn.norvavio.pdf.share.util.DensityUtil;

/**
 * 描述：角点处理类
 */
public class CornerHandler {
    /**
     * hit is a touch slop in screen pixels; hitTestDown divides it by the scale to get image
     * units. Field initializers run before this body, so initPaints can already use accentColor,
     * handleRadius and the dp values.
     */
    public CornerHandler(CanvasView canvas, float hit) {
        canvasView = canvas;
        // 55 dp converted to pixels. It must be assigned before initPaints, which sizes the clip
        // path and mEdgeThreshold from it.
        handleSize = 55 * canvasView.getContext().getResources().getDisplayMetrics().density;
        hitSlop = hit;
        // Keeps the CanvasTransform returned by getViewport; every conversion in this class goes
        // through it.
        transform = canvas.getViewport();
        initPaints();
    }

    private final int rotationNone = 0;
    private final int rotationQuarter = 90;
    private final int rotationHalf = 180;
    private final int rotationThreeQuarter = 270;
    private QuadrangleListener quadListener;
    /**
     * True only after a move whose moveSelection accepted the new position; each move and each hit
     * test resets it to false.
     */
    private boolean dragging = false;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Scratch buffer: the touch x,y, mapped in place through the inverse rotation matrix.
     */
    private float[] mappedTouch = new float[2];
    /**
     * Image-space position and direction of the dragged point. onActionDown seeds it from
     * activePoint and movePoint advances it.
     */
    private KeyPoint currentPoint = new KeyPoint();
    private float[] rawTouch = new float[2];

    /**
     * Image-space touch position from the previous event; movePoint subtracts it to get the
     * per-event delta.
     */
    private KeyPoint lastPoint = new KeyPoint();

    private KeyPoint pClampedPoint;

    private KeyPoint pCorner;

    /**
     * Per-event movement in image units. movePoint sets it, and the edge-centre cases of
     * moveSelection reuse it.
     */
    private float deltaX = 0;
    private float deltaY = 0;

    // 仅四个顶角显示放大镜
    private boolean isDirectionValid(int direction) {
        // Directions 1 to 4 are the ones getPointByDirection maps to getpLT, getpLB, getpRT and
        // getpRB.
        return (direction == 1) ||
                (direction == 2) ||
                (direction == 3) ||
                (direction == 4);
    }

    private boolean isInside(RectF r, float x, float y) {
        // The ceil/floor pairs give about one pixel of tolerance: with r.left 10.4, x 9.6 still
        // counts as inside, since ceil 10 >= floor 10.
        return Math.ceil(x) >= Math.floor(r.left) && Math.floor(x) <= Math.ceil(r.right) &&
                Math.ceil(y) >= Math.floor(r.top) && Math.floor(y) <= Math.ceil(r.bottom);
    }

    /**
     * 绘制角点放大镜
     */
    private void drawHandle(Canvas canvas, Paint paint) {

        // Adds anti-alias and bitmap-filter flags to every paint drawn on this canvas, set even on
        // the paths that return early.
        canvas.setDrawFilter(drawFilter);
        if (activePoint == null) {
            return;
        }
        // A SignCanvasView never shows the magnifier.
        if (canvasView instanceof SignCanvasView) {
            return;
        }
        // 获取角点
        ScanShape scanShape = canvasView.getData();
        if (!isDirectionValid(activePoint.getDirect())) {
            return;
        }
        pCorner = getPointByDirection(scanShape, activePoint.getDirect());
        if (pCorner == null) {
            return;
        }

        fillBitmap = canvasView.getData().getFill();
        // 重置之前的状态
        canvas.restore();

        // Any translation applied here moves everything drawn after it, so the magnifier, its
        // shadow and the ring shift together.
        adjustForOverlap(canvas, scanShape);

        canvas.setDrawFilter(drawFilter);

        // 放大镜周边阴影
        canvas.drawCircle(handleSize + handleRadius, handleSize + handleRadius, handleSize + mShadowSpread, mShadeOverlay);

        //绘制裁切区域
        canvas.save();
        // Clipping to the circular path keeps the magnified image and the cross inside the
        // magnifier.
        canvas.clipPath(handlePath);
        // Fills the circle black so any area the bitmap does not cover, such as beyond an image
        // edge, shows as black.
        canvas.drawColor(Color.BLACK);
        // This second save lets the image matrix be dropped before the cross is drawn, so the
        // cross stays upright.
        canvas.save();

        // 绘制放大镜内的图片
        pClampedPoint = clampToBounds(scanShape, pCorner);

        float currentX = pClampedPoint.getX();
        float currentY = pClampedPoint.getY();

        // The zoom is 1.5 times the current fit scale, so the magnified detail follows how large
        // the image is on screen.
        handleMatrix.reset();
        float handleScale = transform.getScale() * 1.5f; //放大镜放大图片的比例系数在此乘1.5
        handleMatrix.setScale(handleScale, handleScale);


        // Moves the magnified corner onto the magnifier centre C = handleSize + handleRadius. With
        // handleScale 0.75 and a corner at 400,300 the offset is C-300, C-225.
        imageMatrix.setTranslate(handleSize + handleRadius - currentX * handleScale, handleSize + handleRadius - currentY * handleScale);
        // Rotating about the magnifier centre keeps its contents turned the same way as the
        // rotated image on screen.
        imageMatrix.postRotate(scanShape.getRotation(), handleSize + handleRadius, handleSize + handleRadius);

        canvas.concat(imageMatrix);

        //绘制图片
        if (fillBitmap != null) {
            canvas.drawBitmap(fillBitmap, handleMatrix, bitmapPaint);
        }

        // Pops the second save, removing imageMatrix but keeping the circular clip.
        canvas.restore();

        drawCross(canvas);

        // Pops the clip before the ring is drawn. The ring's stroke is centred on the clip circle,
        // and leaving the clip on would cut off its outer half.
        canvas.restore();
        drawCenterRing(canvas);
        // Balances the restore made earlier in this method, so the caller's save count is
        // unchanged on return.
        canvas.save();
    }

    /**
     * 距图片边缘不足1.5的坐标吸附到边缘上
     *
     * @param p 目标点
     * @return 限制后的点
     */
    private KeyPoint clampToBounds(ScanShape shape, KeyPoint p) {
        // Returns a new point and leaves the shape's point unchanged. Example: full width 2000, x
        // 1999 gives 2000 - 1999 = 1 < 1.5, so it snaps to 2000; x 1.2 snaps to 0.
        KeyPoint myP = new KeyPoint();
        float x = p.getX();
        float y = p.getY();

        if (x < 1.5) {
            myP.setX(0);
        } else if (shape.getmFullPointWidth() - x < 1.5) {
            myP.setX(shape.getmFullPointWidth());
        } else {
            myP.setX(x);
        }

        if (y < 1.5) {
            myP.setY(0);
        } else if (shape.getmFullPointHeight() - y < 1.5) {
            myP.setY(shape.getmFullPointHeight());
        } else {
            myP.setY(y);
        }

        return myP;
    }

    /**
     * Codes 1 to 4 select corners and 6 to 9 select edge-centre points; any other value, such as
     * 5, returns null.
     */
    private KeyPoint getPointByDirection(ScanShape shape, int direction) {
        KeyPoint point = null;
        switch (direction) {
            case 1:
                point = shape.getpLT();
                break;

            case 2:
                point = shape.getpLB();
                break;
            case 8:
                point = shape.getpLC();
                break;

            case 3:
                point = shape.getpRT();
                break;

            case 9:
                point = shape.getpRC();
                break;

            case 4:
                point = shape.getpRB();
                break;

            case 6:
                point = shape.getpTC();
                break;

            case 7:
                point = shape.getpBC();
                break;

            default:
        }
        return point;
    }

    private void onActionMove(MotionEvent event) {
        // Reset first, so an early return below leaves dragging false.
        dragging = false;
        if (canvasView == null) {
            return;
        }
        if (activePoint == null) {
            return;
        }
        // 处理角点拖动
        int direction = activePoint.getDirect();
        mappedTouch[0] = event.getX();
        mappedTouch[1] = event.getY();
        rawTouch[0] = event.getRawX();
        rawTouch[1] = event.getRawY();
        // Undoes the display rotation so that toImageX/Y, which assume an unrotated layout, give
        // image coordinates.
        transform.getInverseMatrix().mapPoints(mappedTouch);
        KeyPoint point = clampPoint(direction, mappedTouch[0], mappedTouch[1]);
        movePoint(point);
        // The boolean from moveSelection, false for an unknown direction, becomes the dragging
        // flag read by isDragging.
        dragging = moveSelection();
        canvasView.invalidate();

        if (touchListener != null) {
            // The listener gets the active point and the raw event on every move, even when the
            // shape rejected the change.
            touchListener.onFingerMove(activePoint, event);
        }
    }

    private void onActionUp(MotionEvent event) {
        // 通知触摸状态重置
        if (stateListener != null) {
            stateListener.onTouchReset();
        }
        if (touchListener != null) {
            touchListener.onFingerMove(activePoint, event);
        }
        ScanShape shape = canvasView.getData();
        // Computed once, then both reported to quadListener and stored on the shape.
        boolean determine = shape.judgeQuadrangle();
        if (quadListener != null) {
            quadListener.onQuadrangleChanged(determine);
        }
        shape.setIsQuadrangle(determine);
        canvasView.invalidate();
        // Clearing the active point ends the drag; later moves return early until hitTestDown
        // finds a point again.
        activePoint = null;
        if (endListener != null) {
            endListener.onTouchEnd();
        }
    }

    /**
     * x and y are in the unrotated screen frame; the result is in image coordinates and carries
     * the given direction.
     */
    private KeyPoint clampPoint(int direction, float x, float y) {
        KeyPoint mPoint ;

        RectF r = transform.getImageRect();
        float canvasX = transform.toScreenX(currentPoint.getX());
        float canvasY = transform.toScreenY(currentPoint.getY());
        //右下边界
        float maxX = r.right;
        float maxY = r.bottom;

        // Capping applies only when the tracked point is already outside the rect. Testing one
        // real coordinate against the rect's centre on the other axis finds which axis is out: if
        // y is in range, x is capped at the right edge; if x is in range, y is capped at the
        // bottom; otherwise both.
        if (!isInside(r, canvasX, canvasY)) {
            if (isInside(r, r.centerX(), canvasY)) {
                x = x < maxX ? x : maxX;
            } else if (isInside(r, canvasX, r.centerY())) {
                y = y < maxY ? y : maxY;
            } else {
                x = x < maxX ? x : maxX;
                y = y < maxY ? y : maxY;
            }
        }

        mPoint = new KeyPoint(transform.toImageX(x), transform.toImageY(y), direction);
        return mPoint;
    }

    private void movePoint(KeyPoint point) {

        RectF r = transform.getImageRect();

        // Deltas are taken between consecutive events, not from the down position. A touch at 120
        // after 100 gives deltaX 20, and lastPoint moves to 120.
        deltaX = point.getX() - lastPoint.getX();
        deltaY = point.getY() - lastPoint.getY();
        lastPoint.setPoint(point.getX(), point.getY());

        float nextX = currentPoint.getX() + deltaX;
        float nextY = currentPoint.getY() + deltaY;

        // Each bound is checked in screen terms and, when crossed, converted back, so currentPoint
        // never leaves imageRect. With left 0, right 500 and scale 0.5, x stays between 0 and
        // 1000.
        if (transform.toScreenX(nextX) >= r.right) {
            nextX = transform.toImageX((r.right));
        }

        if (transform.toScreenX(nextX) <= r.left) {
            nextX = transform.toImageX((r.left));
        }

        if (transform.toScreenY(nextY) <= r.top) {
            nextY = transform.toImageY((r.top));
        }

        if (transform.toScreenY(nextY) >= r.bottom) {
            nextY = transform.toImageY((r.bottom));
        }

        currentPoint.setPoint(nextX, nextY);
    }

    private boolean moveSelection() {
        ScanShape scanShape = canvasView.getData();
        RectF limitRect = transform.getImageRect();

        // Screen centre of the image rect. The edge cases pair it with one moved coordinate so
        // each test checks only one axis.
        float centerScreenX = limitRect.left + (limitRect.right - limitRect.left) / 2;
        float centerScreenY = limitRect.top + (limitRect.bottom - limitRect.top) / 2;
        boolean result = true;
        switch (currentPoint.getDirect()) {
            case 1:
                // Corner moves go to the shape's setters, whose boolean result is returned.
                result = scanShape.setpLT(currentPoint);
                break;
            case 2:
                result = scanShape.setpLB(currentPoint);
                break;

            case 3:
                result = scanShape.setpRT(currentPoint);
                break;
            case 4:
                result = scanShape.setpRB(currentPoint);
                break;
            case 6:

                // 纵向移动不能超出图片区域
                if (isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpRT().getY() + deltaY))
                        && isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpLT().getY() + deltaY))) {
                    // The two corners move together on an axis only if both stay inside the image;
                    // otherwise that axis is skipped for this event while the other axis may still
                    // move.
                    scanShape.getpRT().setY(scanShape.getpRT().getY() + deltaY);
                    scanShape.getpLT().setY(scanShape.getpLT().getY() + deltaY);
                }

                // 横向移动不能超出图片区域
                if (isInside(limitRect, transform.toScreenX(scanShape.getpRT().getX() + deltaX), centerScreenY)
                        && isInside(limitRect, transform.toScreenX(scanShape.getpLT().getX() + deltaX), centerScreenY)) {
                    scanShape.getpRT().setX(scanShape.getpRT().getX() + deltaX);
                    scanShape.getpLT().setX(scanShape.getpLT().getX() + deltaX);
                }

                // Called after the adjoining corners change, as in every edge-centre case.
                scanShape.updateCenterPoint();
                break;
            // Same pattern as direction 6, moving getpRT and getpRB.
            case 9:

                // 纵向移动不能超出图片区域
                if (isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpRT().getY() + deltaY))
                        && isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpRB().getY() + deltaY))) {
                    scanShape.getpRT().setY(scanShape.getpRT().getY() + deltaY);
                    scanShape.getpRB().setY(scanShape.getpRB().getY() + deltaY);
                }

                // 横向移动不能超出图片区域
                if (isInside(limitRect, transform.toScreenX(scanShape.getpRT().getX() + deltaX), centerScreenY)
                        && isInside(limitRect, transform.toScreenX(scanShape.getpRB().getX() + deltaX), centerScreenY)) {
                    scanShape.getpRT().setX(scanShape.getpRT().getX() + deltaX);
                    scanShape.getpRB().setX(scanShape.getpRB().getX() + deltaX);
                }

                scanShape.updateCenterPoint();
                break;
            // Same pattern, moving getpRB and getpLB.
            case 7:

                // 纵向移动不能超出图片区域
                if (isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpRB().getY() + deltaY))
                        && isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpLB().getY() + deltaY))) {
                    scanShape.getpRB().setY(scanShape.getpRB().getY() + deltaY);
                    scanShape.getpLB().setY(scanShape.getpLB().getY() + deltaY);
                }

                // 横向移动不能超出图片区域
                if (isInside(limitRect, transform.toScreenX(scanShape.getpRB().getX() + deltaX), centerScreenY)
                        && isInside(limitRect, transform.toScreenX(scanShape.getpLB().getX() + deltaX), centerScreenY)) {
                    scanShape.getpRB().setX(scanShape.getpRB().getX() + deltaX);
                    scanShape.getpLB().setX(scanShape.getpLB().getX() + deltaX);
                }

                scanShape.updateCenterPoint();

                break;
            // Same pattern, moving getpLT and getpLB.
            case 8:

                // 纵向移动不能超出图片区域
                if (isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpLT().getY() + deltaY))
                        && isInside(limitRect, centerScreenX, transform.toScreenY(scanShape.getpLB().getY() + deltaY))) {
                    scanShape.getpLT().setY(scanShape.getpLT().getY() + deltaY);
                    scanShape.getpLB().setY(scanShape.getpLB().getY() + deltaY);
                }

                // 横向移动不能超出图片区域
                if (isInside(limitRect, transform.toScreenX(scanShape.getpLT().getX() + deltaX), centerScreenY)
                        && isInside(limitRect, transform.toScreenX(scanShape.getpLB().getX() + deltaX), centerScreenY)) {
                    scanShape.getpLT().setX(scanShape.getpLT().getX() + deltaX);
                    scanShape.getpLB().setX(scanShape.getpLB().getX() + deltaX);
                }

                scanShape.updateCenterPoint();
                break;
            default:
                // An unknown direction changes nothing and makes the move count as not dragging.
                result = false;
                break;
        }
        return result;
    }

    /**
     * Circle of radius handleSize + mRingWidth around the magnifier centre, built once in
     * initPaints.
     */
    private Path handlePath = new Path();//放大镜区域
    private Matrix handleMatrix = new Matrix();
    /**
     * Offset from the canvas edge: the magnifier centre sits at handleSize + handleRadius on both
     * axes.
     */
    private float handleRadius = 4
            + DensityUtil.dp2px(AppContextHolder.getContext2(), 3);
    private float mShadowWidth = 4;
    private float mShadowSpread = 2.0f;
    private int mRingWidth = 1;
    private int mLineWidth = 4;
    private Paint linePaint = new Paint(); //白色
    private Paint ringPaint = new Paint(); // 边框
    private Paint bitmapPaint = new Paint();
    private Paint shadowPaint = new Paint();
    private Matrix imageMatrix = new Matrix();
    private Bitmap fillBitmap;
    private final float handleSize;
    private final float hitSlop;
    /**
     * Half-length of each cross arm, in pixels.
     */
    private int crossSize = DensityUtil.dp2px(AppContextHolder.getContext2(), 7);
    private int mCrossOffset = 0;
    private int mKnobSize = DensityUtil.dp2px(AppContextHolder.getContext2(), 12);
    /**
     * Set in initPaints to handleSize * 2 + mEdgeMargin; with handleSize 110 that is 270 pixels.
     */
    private float mEdgeThreshold;
    private int mEdgeMargin = 50;
    private Paint mShadeOverlay = new Paint();
    private ShapeDrawable mKnobDrawable = new ShapeDrawable(new OvalShape());
    private CanvasView canvasView;
    private CanvasTransform transform;


    /**
     * Two lines of length 2 × crossSize crossing at the magnifier centre. mCrossOffset is 0, so
     * they are not offset.
     */
    public void drawCross(Canvas canvas) {
        // 画十字线
        canvas.drawLine((handleSize + handleRadius + mCrossOffset - crossSize), (handleSize + handleRadius + mCrossOffset), (handleSize + handleRadius + mCrossOffset + crossSize), (handleSize + handleRadius + mCrossOffset), linePaint);
        canvas.drawLine((handleSize + handleRadius + mCrossOffset), (handleSize + handleRadius + mCrossOffset - crossSize), (handleSize + handleRadius + mCrossOffset), (handleSize + handleRadius + mCrossOffset + crossSize), linePaint);
    }

    public void drawCenterRing(Canvas canvas) {
        canvas.drawCircle((handleSize + handleRadius), (handleSize + handleRadius), (handleSize + mRingWidth), ringPaint);
    }

    /**
     * 角点处于放大镜所在区域时，将放大镜平移到画布另一侧
     */
    public void adjustForOverlap(Canvas canvas, ScanShape scanShape) {
        // The four tests pair one rotation with one screen corner region. The corner's screen
        // position decides whether the magnifier would cover it, and only then is the magnifier
        // moved.
        int canvasWidth = canvasView.getWidth();
        int canvasHeight = canvasView.getHeight();
        float pointScreenX = transform.toScreenX(pCorner.getX());
        float pointScreenY = transform.toScreenY(pCorner.getY());
        int r = scanShape.getRotation();
        if (((pointScreenX < mEdgeThreshold) && (pointScreenY < mEdgeThreshold) && r == rotationNone) ||
                ((pointScreenX > (canvasWidth - mEdgeThreshold)) && (pointScreenY > (canvasHeight - mEdgeThreshold)) && r == rotationHalf) ||
                ((pointScreenX < mEdgeZone) && (pointScreenY > (transform.getImageRect().bottom - mEdgeThreshold)) && r == rotationQuarter) ||
                ((pointScreenX > (canvasWidth - mEdgeZone)) && (pointScreenY < (transform.getImageRect().top + mEdgeThreshold)) && r == rotationThreeQuarter)) {
            // Shifts the magnifier to the right edge. Width 1080, handleSize 110 and handleRadius
            // 10 give 1080 - 240 = 840.
            canvas.translate(canvasView.getWidth() - handleSize * 2 - handleRadius * 2, 0);
        }
    }

    private float mCornerLength = DensityUtil.dp2px(AppContextHolder.getContext2(), 5);
    private float mCornerThickness = DensityUtil.dp2px(AppContextHolder.getContext2(), 1);
    private int mEdgeZone = 80;
    private final int mEdgeLimit = 200;

    public void onDraw(Canvas canvas, Paint paint) {
        // Below API 21 no magnifier is drawn, only a 50 dp circle at the active point, edge-centre
        // points included.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (activePoint == null) {
                return;
            }
            ScanShape shape = canvasView.getData();
            KeyPoint pCurrent = getPointByDirection(shape, activePoint.getDirect());
            if (pCurrent == null) {
                return;
            }
            float currentX = transform.toScreenX(pCurrent.getX());
            float currentY = transform.toScreenY(pCurrent.getY());
            // Changes the colour of the caller's paint, and that colour stays after return.
            paint.setColor(0x4D1CC8FC);
            float radius = DensityUtil.dp2px(AppContextHolder.getContext2(), 50);
            canvas.drawCircle(currentX, currentY, radius, paint);
            return;
        }
        drawHandle(canvas, paint);
    }

    private CanvasView.TouchListener stateListener;
    private KeyPoint activePoint = null;

    /**
     * activePoint is set to non-null only here, so this must run before ACTION_DOWN is passed to
     * onTouchEvent for a drag to start.
     */
    protected boolean hitTestDown(MotionEvent event) {
        if (canvasView == null) {
            return false;
        }
        Matrix mat = transform.getInverseMatrix();
        dragging = false;

        mappedTouch[0] = event.getX();
        mappedTouch[1] = event.getY();
        rawTouch[0] = event.getRawX();
        rawTouch[1] = event.getRawY();
        mat.mapPoints(mappedTouch);

        // 角点校验
        lastPoint.setPoint(transform.toImageX(mappedTouch[0]), transform.toImageY(mappedTouch[1]));
        // The slop is converted to image units: hitSlop 40 at scale 0.5 searches within 80 image
        // pixels.
        activePoint = canvasView.getData().hitTest(transform.toImageX(mappedTouch[0]),
                transform.toImageY(mappedTouch[1]), hitSlop / transform.getScale());
        return activePoint != null;

    }

    protected void onActionDown(MotionEvent event) {
        // When nothing was hit, currentPoint keeps its old value; later moves return early because
        // activePoint is null.
        if (activePoint != null) {
            // 记录角点的坐标
            currentPoint.setPoint(activePoint.getX(), activePoint.getY(), activePoint.getDirect());
        }

        // 通知是否命中角点
        if (stateListener != null) {
            stateListener.onTouchResult(activePoint != null);
        }

        canvasView.invalidate();
        if (touchListener != null) {
            touchListener.onFingerMove(activePoint, event);
        }
    }

    public void initPaints() {
        // Magnifier clip circle: centre handleSize + handleRadius, radius handleSize + mRingWidth.
        handlePath.addCircle((handleSize + handleRadius), (handleSize + handleRadius), (handleSize + mRingWidth), Path.Direction.CW);
        handleMatrix.setScale((2.0f), (2.0f));

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(mLineWidth);
        linePaint.setColor(accentColor);

        ringPaint.setColor(accentColor);
        ringPaint.setStrokeWidth((2.0f));
        ringPaint.setAntiAlias(true);
        ringPaint.setFilterBitmap(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFilterBitmap(true);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        // Relies on handleSize, which the constructor assigns before calling this method.
        mEdgeThreshold = handleSize * 2 + mEdgeMargin;
        mShadeOverlay.setColor(Color.parseColor("#66000000"));
        // Flags in the second argument are added to every paint drawn through the canvas; none are
        // cleared.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.BLACK);
    }

    /**
     * An instance field initializer, so it is set before the constructor body calls initPaints.
     */
    private int accentColor = AppContextHolder.getContext2().getResources().getColor(R.color.white);

    private PorterDuffXfermode mPorterduffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Paint maskPaint = new Paint();
    private Rect sourceRect = new Rect();
    private Rect destRect = new Rect();
    private CanvasView.FingerMoveListener touchListener;
    private CanvasView.TouchEndListener endListener;

    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed for down, move, up and cancel.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                return true;

            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                return true;

            // Cancel falls through, so a cancelled gesture is finished like a lift: the shape is
            // validated and listeners are told.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                onActionUp(event);
                return true;
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }

    public boolean isDragging() {
        return dragging;
    }


    public void setQuadrangleListener(QuadrangleListener listener) {
        quadListener = listener;
    }

    void setTouchListener(CanvasView.FingerMoveListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 设置触摸结束监听
     *
     * @param listener 回调
     */
    public void setEndListener(CanvasView.TouchEndListener listener) {
        this.endListener = listener;
    }


    public void setStateListener(CanvasView.TouchListener stateListener) {
        this.stateListener = stateListener;
    }

}
