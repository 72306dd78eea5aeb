/*
 * Holds the settings for one PDF-to-image export: save and cancel flags, output name and path,
 * image format, quality, resolution, rotation, the export callback and the chosen pages. Each
 * field has a plain getter and setter, except the page list, whose setter sorts it and whose null
 * state means all pages are selected.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.model;

import java.util.Collections;
import java.util.List;

import cn.norvavio.pdf.converter.library.pdf2pic.tools.ExportCallback;

public class Convert2PicOptions {
    /**
     * Defaults are no save, cancellable, progress shown and auto-rotate on. Numeric settings start
     * at 0, and strings and arrays start at null.
     */
    private boolean needSave = false;
    private boolean canCancel = true;
    private boolean showProgress = true;
    private String fileName = null;
    private String outputPath = null;
    private int imageFormat = 0;
    private boolean multiPage = false;
    private String[] paths = null;
    private int quality = 0;
    private boolean autoRotate = true;
    private int resolution = 0;
    /**
     * Holds the ExportCallback that getParams returns; null until set.
     */
    private ExportCallback params = null;
    /**
     * Null means no pages have been picked yet; isSelectAll reports exactly this.
     */
    private List<Integer> selectedPages;

    public ExportCallback getParams() {
        return params;
    }

    public String[] getPaths() {
        return paths;
    }

    public int getQuality() {
        return quality;
    }

    public int getResolution() {
        return resolution;
    }

    public boolean isMultiPage() {
        return multiPage;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getFileName() {
        return fileName;
    }

    public List<Integer> getSelectedPages() {
        return selectedPages;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setParams(ExportCallback params) {
        this.params = params;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setMultiPage(boolean multiPage) {
        this.multiPage = multiPage;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    /** True until pages are picked: a first selection starts from every page. */
    public boolean isSelectAll() {
        return selectedPages == null;
    }

    public void setSelectedPages(List<Integer> selectedPages) {
        // Sorts the given list in place, so the caller's list is reordered too; for example, [5,
        // 1, 3] becomes [1, 3, 5]. A null argument throws here, so once pages are set, isSelectAll
        // stays false.
        Collections.sort(selectedPages);
        this.selectedPages = selectedPages;
    }
}
