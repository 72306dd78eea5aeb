/*
 * Stacks the selected pages top to bottom in one white RGB_565 bitmap 1080 pixels wide and writes
 * it as one file. A first pass turns each page's aspect ratio into a height and sums the heights,
 * so the bitmap is allocated once. A second pass draws each page at its running top offset, and
 * finally recycles the bitmap on every exit.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.core.thumbnail.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Exports the selected pages as one long picture, the pages one below the other at one width.
 */
public class SinglePicGenerator extends PagePicGenerator {

    /** Width of the long picture, in pixels. */
    private static final int WIDTH = 1080;

    public SinglePicGenerator(Convert2PicOptions options, String pdfPath, List<ConvertListener> listeners) {
        super(options, null, listeners);
    }

    @Override
    public List<File> generate() throws Exception {
        List<Integer> pages = options.getSelectedPages();
        int[] heights = new int[pages.size()];
        int total = 0;
        for (int i = 0; i < pages.size(); i++) {
            heights[i] = Math.round(WIDTH * getPageAspectRatio(pages.get(i) + 1));
            total += heights[i];
        }
        // The height stays at least 1 because createBitmap rejects zero, as an empty selection
        // would give. Three A4-shaped pages give 3 × 1528 = 4584 rows, about 9.9 MB at two bytes a
        // pixel.
        Bitmap longPicture = Bitmap.createBitmap(WIDTH, Math.max(total, 1), Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(longPicture);
            canvas.drawColor(Color.WHITE);
            int top = 0;
            for (int i = 0; i < pages.size(); i++) {
                checkCancelled();
                Bitmap page = Convert2PicManager.getInstance().renderThumbnail(pages.get(i), WIDTH, heights[i]);
                // A page that fails to render leaves a white band. top still advances, so later
                // pages keep their places.
                if (page != null) {
                    canvas.drawBitmap(page, 0, top, null);
                    page.recycle();
                }
                top += heights[i];
                // Drawing covers 0 to 90 percent (three pages: 30, 60, 90), and the write fills
                // the rest.
                notifyProgress((i + 1) * 90 / pages.size());
            }
            File dir = outputDir();
            File file = new File(dir, Convert2PicManager.buildCacheName(true, pages, dir));
            write(longPicture, file);
            checkCancelled();
            notifyProgress(100);
            return Collections.singletonList(file);
        } finally {
            longPicture.recycle();
        }
    }
}
