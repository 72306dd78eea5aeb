package cn.norvavio.moffice.pdf.core.text;

import android.content.res.Resources;

/**
 * Text settings of what the reader draws over pages (the battery and time tips): their size in
 * pixels, 12sp.
 */
public final class TextConfig {

    public static final float textSize = 12 * Resources.getSystem().getDisplayMetrics().scaledDensity;

    private TextConfig() {
    }
}
