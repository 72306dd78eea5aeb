package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One render request: the target bitmap, the matrix from page units (origin at the page's top
 * left) to the bitmap's pixels, where progress goes, whether the page renders in the background
 * (else on the calling thread, done when startRender returns) and whether annotations are drawn.
 * notifyDone() marks it done.
 */
public class PageCallback {

    private static final RenderProgress NO_PROGRESS = new RenderProgress() {
        @Override
        public void onRegion(float left, float top, float right, float bottom) {
        }

        @Override
        public void onFinish(boolean complete) {
        }
    };

    private Bitmap bitmap;
    private final Matrix matrix;
    private final RenderProgress progress;
    private final boolean directRender;
    private final boolean drawAnnots;
    private boolean done;
    private boolean complete;

    protected PageCallback(Bitmap bitmap, Matrix matrix, RenderProgress progress, boolean directRender,
                           boolean drawAnnots) {
        this.bitmap = bitmap;
        this.matrix = matrix != null ? new Matrix(matrix) : new Matrix();
        RenderProgress listener = progress != null ? progress : NO_PROGRESS;
        this.progress = new RenderProgress() {
            @Override
            public void onRegion(float left, float top, float right, float bottom) {
                listener.onRegion(left, top, right, bottom);
            }

            @Override
            public void onFinish(boolean whole) {
                complete = whole;
                listener.onFinish(whole);
            }
        };
        this.directRender = directRender;
        this.drawAnnots = drawAnnots;
    }

    /** The page, with its annotations, drawn through matrix into bitmap. */
    public static PageCallback createFitCallback(Bitmap bitmap, Matrix matrix, RenderProgress progress,
                                                 boolean async) {
        return new PageCallback(bitmap, matrix, progress, !async, true);
    }

    public static PageCallback createScaleCallback(Bitmap bitmap, Matrix matrix, RenderProgress progress,
                                                   boolean async, boolean skipAnnots) {
        return new PageCallback(bitmap, matrix, progress, !async, !skipAnnots);
    }

    public boolean isDirectRender() {
        return directRender;
    }

    public RenderProgress getProgress() {
        return progress;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** The part of the page to draw, in page units; null for the whole page. */
    public RectF getSourceRect() {
        return null;
    }

    /** The bitmap's area. */
    public RectF getDestRect() {
        return bitmap == null ? new RectF() : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public boolean isDrawAnnots() {
        return drawAnnots;
    }

    public synchronized void notifyDone() {
        done = true;
    }

    /** True when the render ended without drawing the whole page (stopped, failed or never run). */
    public synchronized boolean isAborted() {
        return !done || !complete;
    }

    public void release() {
        bitmap = null;
    }
}
