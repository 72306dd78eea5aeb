package cn.norvavio.moffice.pdf.core.invalidate;

import android.graphics.RectF;

/**
 * Registered with an InvalidateManager to receive page invalidations.
 */
public interface InvalidateObserver {
    void onPageInvalidate(int pageNumber, RectF rect, boolean updateState);
}
