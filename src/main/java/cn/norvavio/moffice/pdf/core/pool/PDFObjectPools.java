/*
 * Static pools that the whole PDF core shares. Page wrappers and raster tasks get their own reset
 * on release, and canvases drop their bitmap. Each pool keeps at most 16 free objects and ignores
 * a second release of one it already holds.
 */
package cn.norvavio.moffice.pdf.core.pool;

import cn.norvavio.moffice.pdf.core.shared.SharedCanvas;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFPageRaster;

/**
 * The pools of page wrappers, raster tasks and canvases that the PDF core reuses.
 */
public final class PDFObjectPools {

    public static final ObjectPool<PDFPage> pagePool = new ObjectPool<PDFPage>() {
        @Override
        protected PDFPage create() {
            return new PDFPage();
        }

        @Override
        protected void reset(PDFPage page) {
            // release() calls this before the page goes back into the free list, so acquire()
            // hands the page out as it is.
            page.reset();
        }
    };

    public static final ObjectPool<PDFPageRaster> rasterPool = new ObjectPool<PDFPageRaster>() {
        @Override
        protected PDFPageRaster create() {
            return new PDFPageRaster();
        }

        @Override
        protected void reset(PDFPageRaster raster) {
            raster.reset();
        }
    };

    public static final CanvasPool canvasPool = new CanvasPool();

    private PDFObjectPools() {
    }

    /**
     * Empties only the free lists; objects handed out stay in use and can still be released back
     * later.
     */
    public static void clear() {
        pagePool.clear();
        rasterPool.clear();
        canvasPool.clear();
    }

    /**
     * Also the CanvasReleaser that borrowers use to give canvases back to this pool.
     */
    public static final class CanvasPool extends ObjectPool<SharedCanvas> implements CanvasReleaser {
        @Override
        protected SharedCanvas create() {
            return new SharedCanvas();
        }

        @Override
        protected void reset(SharedCanvas canvas) {
            // A pooled canvas keeps no bitmap, so the next borrower has to set its own.
            canvas.setBitmap(null);
        }

        @Override
        public void release(SharedCanvas canvas) {
            super.release(canvas);
        }
    }
}
