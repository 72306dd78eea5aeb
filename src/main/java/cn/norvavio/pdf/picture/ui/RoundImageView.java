/*
 * Shows the image scaled to fill the view and, when the border width is above zero, draws a
 * square-cornered stroke in the chosen colour along the view's inner edge. Colour and width live
 * only in the paint, which onDraw reads back on each draw. The setters don't invalidate, so a
 * change shows on the next draw.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture thumbnail with a border whose colour and width mark it selected or not.
 */
public class RoundImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A width of zero means no border; onDraw skips drawing for it.
        borderPaint.setStrokeWidth(0);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = borderPaint.getStrokeWidth();
        if (width > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view: width 4 on a 100x100 view gives the rect 2..98, and the stroke covers 0..100.
            bounds.set(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2);
            canvas.drawRect(bounds, borderPaint);
        }
    }
}
