package cn.norvavio.pdf.viewer.reader;

import android.graphics.Color;

/**
 * The colours of the reader around its pages, by display (background) mode.
 */
public final class ReaderColors {

    /** The night display mode (see ReadBackground). */
    private static final int NIGHT_MODE = 16;

    private ReaderColors() {
    }

    /** The colour behind the pages: black at night, light gray otherwise. */
    public static int getBackgroundColor(int displayMode) {
        return displayMode == NIGHT_MODE ? Color.BLACK : Color.LTGRAY;
    }
}
