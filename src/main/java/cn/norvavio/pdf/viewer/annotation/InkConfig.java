/*
 * Ink and text sizing constants, converted from dp to pixels once at class load using
 * DisplayConfig's per-dp factor, plus a debug switch and a dash pattern.
 */
package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.share.DisplayConfig;

public class InkConfig {
    public static final float PEN_WIDTH_THIN = 1f * DisplayConfig.getDpPx();
    public static final float PEN_WIDTH_THICK = 5f * DisplayConfig.getDpPx();
    public static final float ERASER_WIDTH = 6f * DisplayConfig.getDpPx();
    public static final float TEXT_SIZE = 6f * DisplayConfig.getDpPx();

    public static final boolean DEBUG_FLAG = false;

    public static final float[] DASH_PATTERN = {2f, 6f, 9f, 14f};
}
