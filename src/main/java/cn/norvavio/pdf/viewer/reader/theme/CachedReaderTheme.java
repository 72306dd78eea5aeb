package cn.norvavio.pdf.viewer.reader.theme;

import androidx.annotation.StyleRes;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.JsonFileUtil;

import cn.norvavio.pdf.share.common.context.AppContext;
import cn.norvavio.pdf.viewer.reader.theme.config.ReaderThemeConfig;

import com.google.gson.Gson;

/**
 * The config is read from the file once and kept in a static field, shared by all instances.
 */
final class CachedReaderTheme extends ReaderTheme {
    private static ReaderThemeConfig configCache;

    CachedReaderTheme() {
        // The file is read under the lock. The second check keeps the first stored config. A
        // missing or unreadable file falls back to defaults.
        if (configCache == null) {
            synchronized (CachedReaderTheme.class) {
                ReaderThemeConfig config = JsonFileUtil.readObject(AppContext.getInstance().getFilePaths().getReaderConfigPath(), ReaderThemeConfig.class);
                if (config == null) {
                    config = new ReaderThemeConfig();
                }
                if (configCache == null) {
                    configCache = config;
                }
            }
        }
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    protected void onChanged() {
        // The config is reloaded from the file just written. If that read fails, the current
        // config is kept, so the getters, which read the static field directly, keep working.
        synchronized (CachedReaderTheme.class) {
            ReaderThemeConfig config = JsonFileUtil.readObject(AppContext.getInstance().getFilePaths().getReaderConfigPath(), ReaderThemeConfig.class);
            if (config != null) {
                configCache = config;
            }
        }
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public int getThemeStyle() {
        // Returns the raw background mode code, not a style resource.
        return configCache.getBgMode();
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    @StyleRes
    public int getStyleRes() {
        return configCache.getThemeStyle();
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public int getOverlay() {
        return configCache.getOverlay();
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public boolean isEnabled() {
        return configCache.isEnabled();
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public int getBrightness() {
        // Returns the config's "so" value, which defaults to -1.
        return configCache.getOrientation();
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    protected boolean needsRefresh() {
        // Writes the current config to the reader config path. The result of writeToFile decides
        // whether apply() reloads the cache.
        return FileUtil2.writeToFile(AppContext.getInstance().getFilePaths().getReaderConfigPath(), new Gson().toJson(configCache));
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public void setOverlay(int colorRGBA) {
        // Only changes memory. The file is written on apply(true).
        configCache.setOverlay(colorRGBA);
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public int getOutlineTab() {
        return configCache.getOutlineTab();
    }

    @Override // cn.norvavio.pdf.viewer.reader.theme.ReaderTheme
    public void setOutlineTab(int tab) {
        // Only changes memory, like setOverlay. The file is written on apply(true).
        configCache.setOutlineTab(tab);
    }
}
