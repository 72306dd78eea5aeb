/*
 * Renders one page on the calling thread into a temporary bitmap the size of the canvas, then
 * draws that bitmap onto the canvas and recycles it.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Draws a page onto a canvas so that the whole page fills rect (canvas pixels); drawAnnots says
 * whether its annotations are drawn too.
 */
public class PageRenderTask implements Runnable {

    private final PDFPage page;
    private final Canvas canvas;
    private final RectF rect;
    private final boolean drawAnnots;

    public PageRenderTask(PDFPage page, Canvas canvas, RectF rect, boolean drawAnnots) {
        this.page = page;
        this.canvas = canvas;
        this.rect = new RectF(rect);
        this.drawAnnots = drawAnnots;
    }

    @Override
    public void run() {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (width <= 0 || height <= 0 || page.getWidth() <= 0 || page.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // Scaling maps page units onto rect's size, then the translation moves the page's top left
        // to rect's corner. For example, a 600x800 page drawn into rect (10, 20, 310, 420) scales
        // by 0.5 and lands at (10, 20).
        matrix.setScale(rect.width() / page.getWidth(), rect.height() / page.getHeight());
        matrix.postTranslate(rect.left, rect.top);
        // Passing async as false makes the render run on this thread, so the bitmap is filled by
        // the time startRender returns.
        PageCallback callback = PageCallback.createScaleCallback(bitmap, matrix, null, false, !drawAnnots);
        page.startRender(callback);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }
}
