/*
 * Shrinks the text size one pixel at a time, starting from the last size set, until the text fits
 * the view's width. Text changes and width changes both rerun the fit. Because each fit starts
 * again from the set size, the text grows back when it gets shorter or the view gets wider.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text that shrinks its text size until the text fits the view's width, never below
 * a third of the size given in the layout.
 */
public class AutoAdjustTextView extends AppCompatTextView {

    private float maxTextSize;

    public AutoAdjustTextView(Context context) {
        this(context, null);
    }

    public AutoAdjustTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoAdjustTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjust(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            adjust(w);
        }
    }

    private void adjust(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0, and while the superclass constructor runs maxTextSize is
        // still 0, so both cases return without touching the size.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        // Measures with a copy of the view's paint, so the trial sizes never change the paint that
        // draws the text.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        float min = maxTextSize / 3;
        paint.setTextSize(size);
        // Example: from 30px with a 10px floor, text measuring 250px in 200px of space tries 29px,
        // then 28px, and so on, until it fits or passes the floor.
        while (size > min && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != super.getTextSize()) {
            // Calls the superclass setter directly, because the override would reset maxTextSize
            // to the shrunk size.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            maxTextSize = Math.max(maxTextSize, size);
        }
    }
}
