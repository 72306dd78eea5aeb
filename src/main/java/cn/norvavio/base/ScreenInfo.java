/*
 * Builds one shared snapshot of the display metrics lazily on the first getInstance call.
 * Synchronization makes sure only one instance is ever built, and the app context must be set
 * before that first call. The first call's values are then kept for the process.
 */
package cn.norvavio.base;

import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and its density, read when first asked.
 */
public final class ScreenInfo {

    private static ScreenInfo instance;

    public final int width;
    public final int height;
    public final float density;

    private ScreenInfo(DisplayMetrics metrics) {
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
    }

    public static synchronized ScreenInfo getInstance() {
        if (instance == null) {
            instance = new ScreenInfo(AppContextHolder.getContext().getResources().getDisplayMetrics());
        }
        return instance;
    }
}
