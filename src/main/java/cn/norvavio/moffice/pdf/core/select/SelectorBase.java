package cn.norvavio.moffice.pdf.core.select;

import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

/**
 * Shared parts of the text selectors: putting selection rects in order and releasing the
 * selector.
 */
public class SelectorBase {

    /** Orders the rect's edges so that left <= right and top <= bottom. */
    protected void adjustRect(RectF rect) {
        rect.sort();
    }

    /** Reading order: by top, then by left. */
    protected void sortRects(List<RectF> rects) {
        Collections.sort(rects, (a, b) -> a.top != b.top ? Float.compare(a.top, b.top) : Float.compare(a.left, b.left));
    }

    public void dispose() {
    }
}
