package cn.norvavio.pdf.viewer.reader.layout.continuous;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.PageListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The continuous read mode: the pages one under another, each fitted to the view's width less a
 * margin, with a gap between them. Scrolling moves the view over this content vertically.
 */
public class ContinuousPageLayout extends PageListLayout<ContinuousPageItem> {

    private final float padding;
    private final List<PageListListener> listeners = new ArrayList<>();
    private final Set<ContinuousPageItem> visible = new HashSet<>();
    private ContinuousPageItem current;
    private float contentHeight;
    private float scrollY;
    private int viewHeight;

    public ContinuousPageLayout(float padding) {
        this.padding = padding;
    }

    @Override
    protected ContinuousPageItem createItem(int pageNum, float width, float height) {
        return new ContinuousPageItem(pageNum, width, height);
    }

    @Override
    public void setPages(List<float[]> sizes) {
        visible.clear();
        super.setPages(sizes);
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
            page.scale = page.width <= 0 ? 1 : (viewWidth - 2 * padding) / page.width;
            page.rect.set(padding, top, viewWidth - padding, top + page.height * page.scale);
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
            page.place(scrollY, viewHeight);
            if (page.displayRect.bottom > 0 && page.displayRect.top < viewHeight) {
                visible.add(page);
            } else {
                visible.remove(page);
            }
        }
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

    /** The content's bounds; scaled to view pixels, or in page units of the current page. */
    public RectF getRect(boolean needScale) {
        RectF bounds = getContentBounds();
        ContinuousPageItem page = getCurrentItem();
        if (!needScale && page != null) {
            bounds.set(bounds.left / page.scale, bounds.top / page.scale, bounds.right / page.scale,
                    bounds.bottom / page.scale);
        }
        return bounds;
    }

    /** The page in view whose area is largest on screen; the first page when none is. */
    @Override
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

    public RectF getContentBounds() {
        return new RectF(0, -scrollY, pages.isEmpty() ? 0 : pages.get(0).rect.right + padding, contentHeight - scrollY);
    }
}
