package cn.norvavio.pdf.viewer.gesture;

import android.content.res.Resources;
import android.graphics.Point;

/**
 * Whether a touch has moved far enough from where it went down to count as a drag.
 */
public final class TouchSlopHelper {

    private static final float SLOP_DP = 8;

    private TouchSlopHelper() {
    }

    public static boolean exceedsSlop(Point down, float x, float y) {
        float slop = SLOP_DP * Resources.getSystem().getDisplayMetrics().density;
        return Math.hypot(x - down.x, y - down.y) > slop;
    }
}
