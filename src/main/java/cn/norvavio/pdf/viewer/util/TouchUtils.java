package cn.norvavio.pdf.viewer.util;

import android.graphics.Point;
import android.view.ViewConfiguration;

import cn.norvavio.base.AppContextHolder;

/** Touch helpers of the reader. */
public final class TouchUtils {

    private TouchUtils() {
    }

    /** True when (x, y) is farther from the point than the system's touch slop. */
    public static boolean isBeyondSlop(Point from, float x, float y) {
        int slop = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
        float dx = x - from.x;
        float dy = y - from.y;
        return dx * dx + dy * dy > (float) slop * slop;
    }
}
