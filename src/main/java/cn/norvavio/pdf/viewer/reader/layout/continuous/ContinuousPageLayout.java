package cn.norvavio.pdf.viewer.reader.layout.continuous;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.BaseReaderLogic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The continuous read mode: the pages one under another, each fitted to the view's width less a
 * margin, with a gap between them. Scrolling moves the view over this content vertically.
 */
public class ContinuousPageLayout extends BaseReaderLogic {

    private final float padding;
    private final List<ContinuousPageItem> pages = new ArrayList<>();
    private final List<PageListListener> listeners = new ArrayList<>();
    private final Set<ContinuousPageItem> visible = new HashSet<>();
    private ContinuousPageItem current;
    private float contentHeight;
    private float scrollY;
    private int viewHeight;

    public ContinuousPageLayout(float padding) {
        this.padding = padding;
    }

    /** Replaces the pages: one size (page units) for each page, in order. */
    public void setPages(List<float[]> sizes) {
        pages.clear();
        visible.clear();
        for (int i = 0; i < sizes.size(); i++) {
            pages.add(new ContinuousPageItem(i + 1, sizes.get(i)[0], sizes.get(i)[1]));
        }
    }

    public List<ContinuousPageItem> getPages() {
        return pages;
    }

    public void addListener(PageListListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PageListListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void layout(int viewWidth) {
        float top = padding;
        for (ContinuousPageItem page : pages) {
            page.scale = page.pageWidth <= 0 ? 1 : (viewWidth - 2 * padding) / page.pageWidth;
            page.rect.set(padding, top, viewWidth - padding, top + page.pageHeight * page.scale);
            top = page.rect.bottom + padding;
        }
        contentHeight = top;
        updateDisplay();
    }

    @Override
    public float getContentHeight() {
        return contentHeight;
    }

    /**
     * Moves the view to scrollY (content pixels) in a view viewHeight pixels high; the listeners
     * learn how far the content moved and whether the page shown changed.
     */
    public void setViewport(float scrollY, int viewHeight) {
        float dy = this.scrollY - scrollY;
        this.scrollY = scrollY;
        this.viewHeight = viewHeight;
        updateDisplay();
        ContinuousPageItem shown = getCurrentItem();
        for (PageListListener listener : new ArrayList<>(listeners)) {
            if (dy != 0) {
                listener.addPoint(0, dy);
            }
            if (shown != current) {
                listener.onPageChange(shown);
            }
        }
        current = shown;
    }

    public float getScrollY() {
        return scrollY;
    }

    /** Places each page on screen and keeps the set of pages in view. */
    private void updateDisplay() {
        for (ContinuousPageItem page : pages) {
            page.displayRect.set(page.rect);
            page.displayRect.offset(0, -scrollY);
            if (page.displayRect.bottom > 0 && page.displayRect.top < viewHeight) {
                visible.add(page);
            } else {
                visible.remove(page);
            }
        }
    }

    /** The page under (x, y) in view pixels, or null. */
    public ContinuousPageItem getItemAt(float x, float y) {
        for (ContinuousPageItem page : pages) {
            if (page.displayRect.contains(x, y)) {
                return page;
            }
        }
        return null;
    }

    /** Tells the listeners that the page was drawn anew. */
    public void notifyPageRefreshed(int pageNum) {
        ContinuousPageItem page = getItem(pageNum);
        if (page == null) {
            return;
        }
        for (PageListListener listener : new ArrayList<>(listeners)) {
            listener.onPageRefresh(page);
        }
    }

    public ContinuousPageItem getItem(int pageNum) {
        return pageNum >= 1 && pageNum <= pages.size() ? pages.get(pageNum - 1) : null;
    }

    /** (x, y) in view pixels as a point of the page, in page units from its top left. */
    public float[] toPagePoint(ContinuousPageItem page, float x, float y) {
        return new float[]{(x - page.displayRect.left) / page.scale, (y - page.displayRect.top) / page.scale};
    }

    /** The page in view whose area is largest on screen; the first page when none is. */
    public ContinuousPageItem getCurrentItem() {
        ContinuousPageItem best = pages.isEmpty() ? null : pages.get(0);
        float bestHeight = 0;
        for (ContinuousPageItem page : visible) {
            float shown = Math.min(page.displayRect.bottom, viewHeight) - Math.max(page.displayRect.top, 0);
            if (shown > bestHeight || shown == bestHeight && best != null && page.pageNum < best.pageNum) {
                best = page;
                bestHeight = shown;
            }
        }
        return best;
    }

    /** Scale that maps page units to pixels, as a matrix's values (scale x at 0, y at 4). */
    public float[] getMatrixValues() {
        ContinuousPageItem page = getCurrentItem();
        float scale = page == null ? 1 : page.scale;
        return new float[]{scale, 0, 0, 0, scale, 0, 0, 0, 1};
    }

    public RectF getContentBounds() {
        return new RectF(0, -scrollY, pages.isEmpty() ? 0 : pages.get(0).rect.right + padding, contentHeight - scrollY);
    }
}
