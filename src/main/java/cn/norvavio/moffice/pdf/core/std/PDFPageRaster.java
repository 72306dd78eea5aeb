/*
 * Background raster job for one page: run loads the page, starts a native raster into a pooled
 * temporary bitmap, resumes it in 200 ms steps, copies each step onto the callback's bitmap
 * through a pooled shared canvas and reports the region, then draws annotations and reports the
 * outcome. PDFPage.stopRendering reaches it through onSuspend, which hands the listener to the
 * base class and pauses the native work through pauseHandle, making the loop exit. Whatever
 * happens, the finally block closes the native page, calls the done callback, removes the job from
 * the page and returns it to the pool.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.pool.CanvasReleaser;
import cn.norvavio.moffice.pdf.core.pool.PDFObjectPools;
import cn.norvavio.moffice.pdf.core.shared.SharedCanvas;

public class PDFPageRaster extends PDFRenderTask {
    private RectF bounds;
    private volatile RenderSuspender pauseHandle;
    private boolean rendering;

    @Override
    protected long createNativeTask(long page, boolean renderAnnot) {
        return native_create(page);
    }

    protected long native_create(long page) { return kwopdf.KwoRaster.create(page); }

    private int native_start(long render, Bitmap bitmap, float l, float t, float r, float b, int imageFormat, boolean showAnnot) { return kwopdf.KwoRaster.start(render, bitmap, l, t, r, b, imageFormat, showAnnot); }

    private int native_continue(long render, int elapsed, long pause, Bitmap bitmap) { return kwopdf.KwoRaster.resume(render, elapsed, pause, bitmap); }

    private int native_close(long render) { return kwopdf.KwoRaster.close(render); }

    private boolean isCancelled() {
        return PDFRuntime.getInstance().getTaskState().isStopped();
    }

    protected int startNative(RectF srcRC, Bitmap bitmap, RectF dstRC, boolean annotation) {
        return native_start(this.nativeHandle, bitmap, dstRC.left, dstRC.top, dstRC.right, dstRC.bottom, 12288, annotation);
    }

    protected int continueNative(int elapsed, long pause, Bitmap bitmap) {
        return native_continue(this.nativeHandle, elapsed, pause, bitmap);
    }

    protected int closeNative() {
        int ret = native_close(this.nativeHandle);
        // The handle is zeroed so it is not used after closing.
        this.nativeHandle = 0;
        return ret;
    }

    /**
     * Order matters: the job is deregistered and the callback notified before the object goes back
     * to the pool, after which it may be reused.
     */
    private void finish() {
        this.page.removeRenderTask(this.callback);
        this.callback.notifyDone();
        release();
    }

    public void run() {
        SharedCanvas canvas;
        RectF rgn;
        try {
            // Early returns still pass through the outer finally, so the page is closed and the
            // job finished.
            if (isCancelled()) {
                return;
            }
            this.page.startLoading();
            this.rendering = true;
            RenderProgress listener = this.callback.getProgress();
            Bitmap renderBitmap = this.callback.getBitmap();
            if (renderBitmap == null) {
                return;
            }
            int width = renderBitmap.getWidth();
            int height = renderBitmap.getHeight();
            // The native raster draws into a pooled bitmap of the target's size, which is then
            // copied onto the target.
            Bitmap tempBitmap = BitmapManager.BitmapPool.getInstance().acquire(width, height, Bitmap.Config.ARGB_8888);
            this.bounds = toDeviceRect(this.callback.getSourceRect());
            int status = startNative(this.callback.getDestRect(), tempBitmap, this.bounds, this.callback.isDrawAnnots());
            try {
                rgn = getClipRect(this.bounds, width, height);
                canvas = (SharedCanvas) PDFObjectPools.canvasPool.acquire();
                canvas.setBitmap(renderBitmap);
                canvas.clipRect(this.bounds);
                this.pauseHandle = new AtomPause();
                // Status 1 means more work remains; the loop also ends once a suspend has set
                // doneCallback or the runtime is stopped.
                while (status == 1 && this.doneCallback == null && !isCancelled()) {
                    status = continueNative(200, this.pauseHandle.getNativePointer(), tempBitmap);
                    canvas.drawBitmap(tempBitmap, DEFAULT_MATRIX, null);
                    // Status 3 ends the loop before a progress report; onFinish later receives
                    // whether this status was reached.
                    if (status == 3) {
                        break;
                    }
                    listener.onRegion(rgn.left, rgn.top, rgn.right, rgn.bottom);
                }
            } finally {
                // The native raster is closed even if drawing throws.
                closeNative();
            }
            // Annotations are drawn only when the job was not suspended.
            if (this.doneCallback == null) {
                this.page.displayAnnot(tempBitmap, this.bounds);
                canvas.drawBitmap(tempBitmap, DEFAULT_MATRIX, null);
            }
            this.rendering = false;
            // Synchronized with onSuspend, so the pause object is not used after it is destroyed.
            synchronized (this) {
                if (this.pauseHandle != null) {
                    this.pauseHandle.destroy();
                    this.pauseHandle = null;
                }
            }
            ((CanvasReleaser) PDFObjectPools.canvasPool).release(canvas);
            BitmapManager.BitmapPool.getInstance().release(tempBitmap);
            listener.onFinish(status == 3);
        } finally {
            this.page.closeNativePage();
            invokeDoneCallback();
            finish();
        }
    }

    private void invokeDoneCallback() {
        DoneCallback doneCallback = this.doneCallback;
        if (doneCallback != null) {
            doneCallback.onDone();
        }
    }

    @Override
    public void onSuspend(DoneCallback listener) {
        super.onSuspend(listener);
        synchronized (this) {
            RenderSuspender pause = this.pauseHandle;
            if (pause != null) {
                pause.pause();
            }
        }
    }

    @Override
    public void reset() {
        // Clears the per-run state before the base class resets, so the pooled job starts fresh.
        this.pauseHandle = null;
        this.rendering = false;
        this.bounds = null;
        super.reset();
    }

    public void release() {
        PDFObjectPools.rasterPool.release(this);
    }

    public static PDFPageRaster obtain(PDFPage page, PageCallback callback) {
        PDFPageRaster job = PDFObjectPools.rasterPool.acquire();
        job.init(page, callback);
        return job;
    }
}
