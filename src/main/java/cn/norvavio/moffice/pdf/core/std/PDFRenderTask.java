package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A render of one page for one PageCallback, holding the engine's render task handle.
 */
public abstract class PDFRenderTask implements Runnable {

    protected static final Matrix DEFAULT_MATRIX = new Matrix();

    protected PDFPage page;
    protected PageCallback callback;
    protected long nativeHandle;
    protected volatile DoneCallback doneCallback;

    protected abstract long createNativeTask(long page, boolean renderAnnot);

    protected void init(PDFPage page, PageCallback callback) {
        this.page = page;
        this.callback = callback;
        this.nativeHandle = createNativeTask(page.getHandle(), callback.isDrawAnnots());
    }

    /** Where the page (or its part source, in page units) lands in the target bitmap. */
    protected RectF toDeviceRect(RectF source) {
        RectF rect = new RectF(0, 0, page.getWidth(), page.getHeight());
        callback.getMatrix().mapRect(rect);
        return rect;
    }

    /** The part of bounds inside a width x height bitmap. */
    protected RectF getClipRect(RectF bounds, int width, int height) {
        RectF clip = new RectF(bounds);
        if (!clip.intersect(0, 0, width, height)) {
            clip.setEmpty();
        }
        return clip;
    }

    /** Asks the task to stop; listener is told when it has. */
    public void onSuspend(DoneCallback listener) {
        this.doneCallback = listener;
    }

    public void reset() {
        page = null;
        callback = null;
        nativeHandle = 0;
        doneCallback = null;
    }
}
