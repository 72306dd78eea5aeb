/*
 * Exports pages one file each. generate walks the selected 0-based indexes. For each one,
 * renderPage sizes a bitmap from getPageAspectRatio and has Convert2PicManager draw it, write
 * encodes it into the folder from outputDir, and notifyProgress sends the percentage to every
 * listener. cancel sets the volatile cancelled flag from another thread. checkCancelled reads it
 * before each page and once after the last, so a cancelled run ends in InterruptedException rather
 * than returning a partial list.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.core.thumbnail.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.PageRenderCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports each selected page as a picture of its own, the page's longer side drawn at
 * getMaxSize() pixels, into the PDF's picture folder.
 */
public class PagePicGenerator implements PicGeneratorTask<List<File>> {

    /** The longer side of an exported page, in pixels. */
    private static final int MAX_SIZE = 2048;

    protected final Convert2PicOptions options;
    protected final List<ConvertListener> listeners;
    /**
     * Volatile so that a cancel from another thread is seen by the thread running generate.
     */
    protected volatile boolean cancelled = false;

    public PagePicGenerator(Convert2PicOptions options, Context context, List<ConvertListener> listeners) {
        this.options = options;
        this.listeners = listeners;
    }

    public static int getMaxSize() {
        return MAX_SIZE;
    }

    /**
     * @param pageNum 1-based
     * @return height over width of the page, 1 when the page has no bounds
     */
    public static float getPageAspectRatio(int pageNum) {
        RectF bounds = PageRenderCache.getInstance().getPageBounds(pageNum);
        // A missing or zero-width rectangle counts as square, which also keeps the division below
        // finite.
        if (bounds == null || bounds.width() <= 0) {
            return 1f;
        }
        return bounds.height() / bounds.width();
    }

    @Override
    public List<File> generate() throws Exception {
        List<Integer> pages = options.getSelectedPages();
        File dir = outputDir();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            checkCancelled();
            int index = pages.get(i);
            Bitmap bitmap = renderPage(index, MAX_SIZE);
            File file = new File(dir, Convert2PicManager.buildSingleCacheName(false, index, dir));
            // Recycling in finally frees the bitmap even when opening or compressing the file
            // throws.
            try {
                write(bitmap, file);
            } finally {
                bitmap.recycle();
            }
            files.add(file);
            // With three pages this reports 33, 66 and 100. An empty selection reports nothing and
            // returns an empty list.
            notifyProgress((i + 1) * 100 / pages.size());
        }
        checkCancelled();
        return files;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    protected void checkCancelled() throws InterruptedException {
        if (cancelled || Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("pdf to picture cancelled");
        }
    }

    /** The page at 0-based index, its longer side maxSize pixels. */
    protected Bitmap renderPage(int index, int maxSize) throws IOException {
        // Bounds are looked up by 1-based page number, while renderThumbnail below takes the
        // 0-based index.
        float ratio = getPageAspectRatio(index + 1);
        // Pages with a ratio of 1 or more take maxSize as their height, the others as their width.
        // At 2048, ratio 1.415 gives 1447 by 2048 and ratio 0.5 gives 2048 by 1024.
        int width = ratio >= 1 ? Math.round(maxSize / ratio) : maxSize;
        int height = ratio >= 1 ? maxSize : Math.round(maxSize * ratio);
        Bitmap bitmap = Convert2PicManager.getInstance().renderThumbnail(index, width, height);
        if (bitmap == null) {
            throw new IOException("page " + index + " did not render");
        }
        return bitmap;
    }

    protected File outputDir() {
        String path = options.getOutputPath();
        if (path == null) {
            path = Convert2PicManager.getCacheDir(Convert2PicManager.getInstance().getPdfFile());
        }
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    /** Format 1 writes JPEG at the options' quality (90 when unset), any other PNG. */
    protected void write(Bitmap bitmap, File file) throws IOException {
        boolean jpeg = options.getImageFormat() == 1;
        // A quality of 0 or below counts as unset. Bitmap.compress ignores quality for lossless
        // PNG.
        int quality = options.getQuality() > 0 ? options.getQuality() : 90;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
        }
    }

    protected void notifyProgress(int percent) {
        // The same progress object goes to every listener, in list order.
        ConvertListener.ConvertProgress progress = new ConvertListener.ConvertProgress.ConvertProgressBuilder()
                .setProgress(percent)
                .build();
        for (ConvertListener listener : listeners) {
            listener.onUpdate(progress);
        }
    }
}
