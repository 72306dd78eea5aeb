package cn.norvavio.pdf.viewer.reader.controller.select.handle;

import cn.norvavio.pdf.share.DisplayConfig;

/**
 * The size of the text selection's end handles, which a menu under the selection keeps clear of.
 */
public final class SelectHandleMetrics {

    private SelectHandleMetrics() {
    }

    /** The handle's height in pixels: 22dp on a phone, 28dp on a pad. */
    public static float getHandleHeight(boolean padMode) {
        return (padMode ? 28 : 22) * DisplayConfig.getDpPx();
    }
}
