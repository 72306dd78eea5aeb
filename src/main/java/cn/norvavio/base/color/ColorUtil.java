package cn.norvavio.base.color;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    protected ColorUtil() {
    }

    /** The colour with its alpha multiplied by {@code alphaFactor} (0..1). */
    public static int withAlpha(int color, float alphaFactor) {
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alphaFactor)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** The colour for the navigation bar behind a screen of this colour: opaque. */
    public static int toNavigationBarColor(int color) {
        return color | 0xFF000000;
    }
}
