/*
 * Abstract reader theme settings. create() returns the file-backed CachedReaderTheme, and apply
 * persists and reloads through the two protected hooks.
 */
package cn.norvavio.pdf.viewer.reader.theme;

import androidx.annotation.StyleRes;

public abstract class ReaderTheme {
    public static ReaderTheme create() {
        return new CachedReaderTheme();
    }

    public abstract int getThemeStyle();

    @StyleRes
    public abstract int getStyleRes();

    public abstract int getOverlay();

    public abstract boolean isEnabled();

    public abstract int getBrightness();

    protected abstract void onChanged();

    protected abstract boolean needsRefresh();

    public abstract void setOverlay(int i);

    public abstract int getOutlineTab();

    public abstract void setOutlineTab(int tab);

    public void apply(boolean force) {
        // apply(false) does nothing. The && skips onChanged when needsRefresh returns false.
        if (force && needsRefresh()) {
            onChanged();
        }
    }
}
