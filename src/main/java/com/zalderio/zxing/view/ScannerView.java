/*
 * Draws a barcode-scanner overlay over its children: a dark mask around a square frame, a white
 * frame border, four corner brackets and a scan line sweeping from top to bottom. The frame is
 * computed once in onMeasure from the padding and width, and the top padding is grown by the frame
 * height so children are laid out below it. onDraw reads the frame, so it depends on onMeasure
 * having run with a non-zero size. Each draw re-posts an invalidate over the frame area, keeping
 * the sweep animating without a timer.
 */
package com.zalderio.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import com.zalderio.zxing.R;
import com.zalderio.zxing.camera.CameraManager;

public class ScannerView extends FrameLayout {
    private CameraManager cameraManager;
    private Rect frame;
    private Paint maskPaint;
    private Paint cornerPaint;
    private Path cornerPath;
    private Drawable scanLine;
    private Scroller scroller;
    /**
     * Pixels per dp, used to scale stroke widths, corner offsets and the scan line thickness.
     */
    private final float density;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        density = getResources().getDisplayMetrics().density;
        scanLine = ContextCompat.getDrawable(context, R.drawable.scaner_line);// 扫描线
        this.maskPaint = new Paint();
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(0xF6FFFFFF);
        this.cornerPaint.setStyle(Paint.Style.STROKE);
        this.cornerPaint.setStrokeWidth(density * 2);
        this.cornerPath = new Path();
        // FrameLayout skips onDraw by default; this turns drawing back on.
        this.setWillNotDraw(false);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = this.getHeight();
        int width = this.getWidth();
        /**
         * [蒙板]
         */
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);
        // Four rectangles cover everything outside the frame; the +1 starts the right and bottom
        // mask one pixel past the frame edge, so a frame right of 440 masks from 441.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width,
                frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

        /**
         * [框线]
         */
        maskPaint.setColor(0xffffffff);
        maskPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.frame, maskPaint);

        /** [角线] */
        float frameLeft = (float) this.frame.left - density * 4;
        float frameTop = (float) this.frame.top - density * 4;
        float frameRight = (float) this.frame.right + density * 4;
        float frameBottom = (float) this.frame.bottom + density * 4;
        float cornerWeight = density * 15;

        this.cornerPath.reset();
        this.cornerPath.moveTo(frameLeft, frameTop + cornerWeight);
        this.cornerPath.lineTo(frameLeft, frameTop);
        this.cornerPath.lineTo(frameLeft + cornerWeight, frameTop);
        canvas.drawPath(this.cornerPath, this.cornerPaint);

        this.cornerPath.reset();
        this.cornerPath.moveTo(frameRight - cornerWeight, frameTop);
        this.cornerPath.lineTo(frameRight, frameTop);
        this.cornerPath.lineTo(frameRight, frameTop + cornerWeight);
        canvas.drawPath(this.cornerPath, this.cornerPaint);

        this.cornerPath.reset();
        this.cornerPath.moveTo(frameRight, frameBottom - cornerWeight);
        this.cornerPath.lineTo(frameRight, frameBottom);
        this.cornerPath.lineTo(frameRight - cornerWeight, frameBottom);
        canvas.drawPath(this.cornerPath, this.cornerPaint);

        this.cornerPath.reset();
        this.cornerPath.moveTo(frameLeft, frameBottom - cornerWeight);
        this.cornerPath.lineTo(frameLeft, frameBottom);
        this.cornerPath.lineTo(frameLeft + cornerWeight, frameBottom);
        canvas.drawPath(this.cornerPath, this.cornerPaint);

        // Created lazily because the frame is only known after measuring; it moves Y from
        // frame.top across frame.height() over 2000 ms with ease-in-out.
        if (scroller == null) {
            scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
            scroller.startScroll(0, frame.top, 0, frame.height(), 2000);
        }
        // While the sweep runs, a 2dp line is drawn at the current Y; once it ends it is
        // restarted, so the sweep loops and that one frame shows no line.
        if (scroller.computeScrollOffset()) {
            int lineTop = scroller.getCurrY();
            scanLine.setBounds(frame.left, lineTop, frame.right, (int) (lineTop + 2 * density));
            scanLine.draw(canvas);
        } else {
            scroller.abortAnimation();
            scroller.startScroll(0, frame.top, 0, frame.height(), 2000);
        }
        // Invalidating only the frame area keeps the animation running while the mask and corners
        // stay untouched.
        postInvalidate(frame.left, frame.top, frame.right, frame.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int h = this.getMeasuredHeight();
        final int w = this.getMeasuredWidth();
        // Runs only once, on the first measure with a non-zero size. bottom = width + top makes
        // the frame square: width 1080, side padding 60 and top padding 100 give left 60, right
        // 1020, bottom 1060, and the new top padding becomes 1060.
        if (this.frame == null && w > 0 && h > 0) {
            this.frame = new Rect();
            this.frame.top = super.getPaddingTop();
            this.frame.left = this.getPaddingLeft();
            this.frame.right = w - this.getPaddingRight();
            this.frame.bottom = this.frame.width() + this.frame.top;
            super.setPadding(this.getPaddingLeft(), this.getPaddingTop()
                    + this.frame.height(), this.getPaddingRight(),
                    this.getPaddingBottom());
            // The frame reaches the camera manager only if setCameraManger was called before this
            // first measure.
            if (cameraManager != null) {
                cameraManager.setFrameRect(frame);
            }
        }
    }

    public void handleResult(Result result) {
    }

    public void setCameraManger(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

}
