/*
 * Draws a two-stroke tick in a fixed colour on top of whatever the image view draws, but only
 * while checked; setChecked invalidates so the tick appears or vanishes at once.
 */
package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A check mark that shows while the view is checked: a CheckLineImgView with no image, drawing
 * the mark itself.
 */
public class CheckMarkView extends CheckLineImgView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CheckMarkView(Context context) {
        this(context, null);
    }

    public CheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFF2F6FED);
    }

    @Override
    public void setChecked(boolean checked) {
        if (isChecked() != checked) {
            super.setChecked(checked);
            // The tick comes from onDraw, not from a drawable, so the superclass's drawable-state
            // refresh alone would not redraw it.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isChecked()) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // The stroke is a tenth of the shorter side but at least 2px: a 48×48 view gets 4.8px, and
        // a 15×15 view gets 2px.
        paint.setStrokeWidth(Math.max(2f, Math.min(w, h) / 10f));
        path.reset();
        path.moveTo(w * 0.2f, h * 0.5f);
        path.lineTo(w * 0.42f, h * 0.72f);
        path.lineTo(w * 0.8f, h * 0.3f);
        canvas.drawPath(path, paint);
    }
}
