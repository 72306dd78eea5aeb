package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

/**
 * Told when part of a page (one-based pageNumber, rect in page units) must be drawn again.
 */
public interface InvalidateListener {
    void onPageInvalidate(int pageNumber, RectF rect, boolean updateState);
}
