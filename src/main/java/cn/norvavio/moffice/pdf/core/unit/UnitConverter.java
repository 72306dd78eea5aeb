package cn.norvavio.moffice.pdf.core.unit;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts the core's density-independent units to pixels of the device's display.
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    /** dp density-independent units as pixels, e.g. 15 at density 2 gives 30. */
    public static float toPixels(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
