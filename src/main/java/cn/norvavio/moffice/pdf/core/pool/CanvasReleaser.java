package cn.norvavio.moffice.pdf.core.pool;

import cn.norvavio.moffice.pdf.core.shared.SharedCanvas;

/**
 * Takes back a canvas borrowed from the canvas pool.
 */
public interface CanvasReleaser {
    void release(SharedCanvas canvas);
}
