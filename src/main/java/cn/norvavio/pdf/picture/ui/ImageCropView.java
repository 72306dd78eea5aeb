package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture being edited, fitted and centred, with a crop frame over it whose corners are
 * dragged with a finger. The frame starts on the whole picture; {@link #getCropRect()} gives it in
 * the picture's own pixels.
 */
public class ImageCropView extends AppCompatImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /** The crop frame in view coordinates; empty until a picture is laid out. */
    private final RectF frame = new RectF();
    private final float touchSlop;
    private int dragCorner = -1;
    private boolean cropChanged = false;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.rgb(0x2E, 0x7D, 0xF6));
        shadePaint.setColor(Color.argb(0x80, 0, 0, 0));
        touchSlop = 32 * density;
    }

    /** Where the picture lies in the view. */
    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (frame != null) {
            frame.setEmpty();
        }
        cropChanged = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    /** Whether the frame was moved off the whole picture. */
    public boolean isCropChanged() {
        return cropChanged;
    }

    /** The crop frame in the picture's pixels; the whole picture while nothing was cropped. */
    public Rect getCropRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new Rect();
        }
        Rect whole = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (!cropChanged || frame.isEmpty()) {
            return whole;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF picture = new RectF(frame);
        picture.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(picture);
        Rect crop = new Rect();
        picture.round(crop);
        return crop.intersect(whole) ? crop : whole;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        if (frame.isEmpty()) {
            frame.set(imageBounds());
        }
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = nearestCorner(x, y);
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    moveCorner(dragCorner, x, y);
                    invalidate();
                }
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 when no corner is near. */
    private int nearestCorner(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= touchSlop && Math.abs(corners[i][1] - y) <= touchSlop) {
                return i;
            }
        }
        return -1;
    }

    /** Moves a corner, kept on the picture and at least two touch spans from the opposite side. */
    private void moveCorner(int corner, float x, float y) {
        RectF bounds = imageBounds();
        float min = 2 * touchSlop;
        x = Math.max(bounds.left, Math.min(bounds.right, x));
        y = Math.max(bounds.top, Math.min(bounds.bottom, y));
        if (corner == 0 || corner == 3) {
            frame.left = Math.min(x, frame.right - min);
        } else {
            frame.right = Math.max(x, frame.left + min);
        }
        if (corner == 0 || corner == 1) {
            frame.top = Math.min(y, frame.bottom - min);
        } else {
            frame.bottom = Math.max(y, frame.top + min);
        }
        cropChanged = true;
    }
}
