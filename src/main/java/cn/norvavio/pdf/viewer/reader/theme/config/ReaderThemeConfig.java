/*
 * Reader theme settings stored as JSON under short keys through Gson annotations. getThemeStyle
 * maps the background mode to a style resource.
 */
package cn.norvavio.pdf.viewer.reader.theme.config;

import androidx.annotation.StyleRes;

import cn.norvavio.pdf.viewer.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ReaderThemeConfig {
    /**
     * Gson keeps these initial values for keys missing from the JSON, because the class has a
     * no-arg constructor.
     */
    @SerializedName("o_b")
    @Expose
    private int overlay = 0;
    @SerializedName("so")
    @Expose
    private int orientation = -1;
    @SerializedName("rlsm")
    @Expose
    private int rlsm = -1;
    @SerializedName("fill_Form_shapeScale")
    @Expose
    private float shapeScale = 2.4f;
    @SerializedName("sb")
    @Expose
    private int sb = Integer.MIN_VALUE;
    @SerializedName("rts")
    @Expose
    private float rts = -1.0f;
    @SerializedName("prm")
    @Expose
    private int prm = -1;
    @SerializedName("rbgs")
    @Expose
    private int bgMode = 1;
    @SerializedName("sl")
    @Expose
    private boolean enabled;
    /**
     * The outline drawer's last tab: 0 outline, 1 bookmarks.
     */
    @SerializedName("otab")
    @Expose
    private int outlineTab;

    public ReaderThemeConfig() {
    }

    public void setOverlay(int colorRGBA) {
        this.overlay = colorRGBA;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getOverlay() {
        return this.overlay;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getOutlineTab() {
        return this.outlineTab;
    }

    public void setOutlineTab(int outlineTab) {
        this.outlineTab = outlineTab;
    }

    public int getBgMode() {
        return this.bgMode;
    }

    @StyleRes
    public int getThemeStyle() {
        // Only 2, 4, 8 and 16 select gray, yellow, green and night. Any other value, such as the
        // default 1 or a combination like 6, gives the default light style.
        int mode = getBgMode();
        if (mode == 2) {
            return R.style.ReaderLightTheme_Gray;
        }
        if (mode == 4) {
            return R.style.ReaderLightTheme_Yellow;
        }
        if (mode != 8) {
            return mode != 16 ? R.style.ReaderLightTheme_Default : R.style.ReaderNightTheme_Night;
        }
        return R.style.ReaderLightTheme_Green;
    }
}
