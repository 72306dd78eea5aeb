/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): the raster natives of
 * cn.norvavio.moffice.pdf.core.std.PDFPageRaster. PDFBox draws the whole page in one go, so start
 * returns 3 (done) and continue has nothing left to do.
 */
package kwopdf;

import android.graphics.Bitmap;

import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

public final class KwoRaster {

    private KwoRaster() {
    }

    public static long create(long pageHandle) {
        return Handles.put(KwoPage.page(pageHandle));
    }

    /**
     * Draws the page so that it fills (l, t, r, b) in the bitmap's pixels, over a white page; the
     * rest of the bitmap is left as it is. Returns 3 when done, a negative value on failure.
     */
    public static int start(long raster, Bitmap bitmap, float l, float t, float r, float b, int format,
                            boolean annotations) {
        KwoPage.Page page = Handles.get(raster);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.setBackground(Color.WHITE);
            g.fill(new java.awt.geom.Rectangle2D.Float(l, t, r - l, b - t));
            g.translate(l, t);
            android.graphics.RectF size = new android.graphics.RectF();
            KwoPage.size(page, size);
            synchronized (page.doc) {
                PDFRenderer renderer = page.doc.renderer();
                renderer.setAnnotationsFilter(annotation -> annotations);
                renderer.renderPageToGraphics(page.index, g, (r - l) / size.width(), (b - t) / size.height(),
                        RenderDestination.VIEW);
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            g.dispose();
        }
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return 3;
    }

    public static int resume(long raster, int millis, long pause, Bitmap bitmap) {
        return 3;
    }

    public static int close(long raster) {
        Handles.remove(raster);
        return 0;
    }
}
