package cn.norvavio.moffice.pdf.core.cache;

import android.graphics.RectF;

/**
 * A page as a reader layout holds it: its one-based page number and its bounds on screen.
 */
public abstract class BasePageCache {

    public final int pageNum;

    protected BasePageCache(int pageNum) {
        this.pageNum = pageNum;
    }

    /** The page's bounds in the render view, in view pixels. */
    public abstract RectF getBounds();
}
