package cn.norvavio.pdf.viewer.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Float comparisons with a tolerance, and the rect and clip steps that the page views draw with.
 */
public final class FloatCompare {

    /** Two values closer than this are taken as equal (a thousandth of a pixel or page unit). */
    private static final float EPSILON = 0.001f;

    private FloatCompare() {
    }

    public static boolean nearlyEquals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    /** The part of rect that lies inside bounds (a new rect); empty when they do not meet. */
    public static RectF intersection(Rect bounds, RectF rect) {
        RectF result = new RectF(rect);
        if (bounds == null || !result.intersect(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
            result.setEmpty();
        }
        return result;
    }

    /** Limits the canvas's drawing to rect. */
    public static void clip(Canvas canvas, RectF rect) {
        canvas.clipRect(rect);
    }

    /** True when the canvas's clip is empty: there is no area left to fill with a background. */
    public static boolean hasBackground(Canvas canvas) {
        return !canvas.getClipBounds(new Rect());
    }
}
