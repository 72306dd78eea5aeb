/*
 * A radio button that can paint a small red dot near its top-right corner, on top of its normal
 * drawing. setShowDot stores the flag and invalidates the view, so onDraw runs again and either
 * paints the circle or skips it.
 */
package com.ixveno.pdf.converter.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import cn.norvavio.pdf.share.util.DensityUtil;

public final class DotRadioButton extends AppCompatRadioButton {

    private Paint paint;

    private boolean showDot = false;

    public DotRadioButton(Context context) {
        this(context, null);
    }

    public DotRadioButton(Context context, AttributeSet attrs) {
        // The theme's radio button style is passed as the default style attribute.
        this(context, attrs, androidx.appcompat.R.attr.radioButtonStyle);
    }

    public DotRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The paint is created once here, so onDraw allocates nothing on each frame.
        paint = new Paint();
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw runs first, so the dot lands over the button and its text; with the flag
        // off nothing extra is drawn.
        super.onDraw(canvas);
        if (!showDot) {
            return;
        }
        // The centre is measured back from the right edge, so the dot stays in the top-right
        // corner as the width changes; the offsets 24 and 14 and the radius 4 go through
        // DensityUtil.dp on every draw.
        float x = getWidth() - DensityUtil.dp(getContext(), 24);
        float y = DensityUtil.dp(getContext(), 14);
        float radius = DensityUtil.dp(getContext(), 4);
        canvas.drawCircle(x, y, radius, paint);
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }
}
