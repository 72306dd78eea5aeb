package cn.norvavio.pdf.scanner.d;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.norvavio.pdf.scanner.view.DisplaySpec;

/**
 * Sizes that the scan screens lay out by.
 */
public final class ScanConfig {

    private ScanConfig() {
    }

    /** The screen's size in pixels, with its density as the scale. */
    public static DisplaySpec getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplaySpec spec = new DisplaySpec();
        spec.width = metrics.widthPixels;
        spec.height = metrics.heightPixels;
        spec.scale = metrics.density;
        return spec;
    }
}
