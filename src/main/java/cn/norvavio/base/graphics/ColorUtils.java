package cn.norvavio.base.graphics;

/**
 * Colour helpers under the name this package's callers use; see
 * {@link cn.norvavio.base.color.ColorUtil}.
 */
public final class ColorUtils extends cn.norvavio.base.color.ColorUtil {
    private ColorUtils() {
    }
}
