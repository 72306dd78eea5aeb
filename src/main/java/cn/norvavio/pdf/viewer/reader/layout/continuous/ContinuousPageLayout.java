package cn.norvavio.pdf.viewer.reader.layout.continuous;

import android.graphics.Matrix;
import android.graphics.PointF;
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

    public List<ContinuousPageItem> getPageItems() {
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
            page.offsetX = page.displayRect.left;
            page.offsetY = page.displayRect.top;
            page.visibleBounds.set(page.displayRect);
            if (!page.visibleBounds.intersect(page.displayRect.left, 0, page.displayRect.right, viewHeight)) {
                page.visibleBounds.setEmpty();
            }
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

    public ContinuousPageItem getPage(int pageNum) {
        return getItem(pageNum);
    }

    public ContinuousPageItem getPageAt(float x, float y) {
        return getItemAt(x, y);
    }

    public float[] mapToPage(ContinuousPageItem page, float x, float y) {
        return toPagePoint(page, x, y);
    }

    /** A view point as a point of page pageNum, in page units. */
    public PointF convertPoint(int pageNum, PointF viewPoint) {
        ContinuousPageItem page = getItem(pageNum);
        if (page == null) {
            return null;
        }
        float[] point = toPagePoint(page, viewPoint.x, viewPoint.y);
        return new PointF(point[0], point[1]);
    }

    /** The map from page units of pageNum to view pixels. */
    public Matrix getPageMatrix(int pageNum) {
        ContinuousPageItem page = getItem(pageNum);
        Matrix matrix = new Matrix();
        if (page != null) {
            matrix.setScale(page.scale, page.scale);
            matrix.postTranslate(page.displayRect.left, page.displayRect.top);
        }
        return matrix;
    }

    /** A rect of page pageNum (page units) in view pixels. */
    public RectF mapPageRectToView(int pageNum, RectF pageRect) {
        RectF rect = new RectF(pageRect);
        getPageMatrix(pageNum).mapRect(rect);
        return rect;
    }

    public RectF screenMappingRect(int pageNum, RectF pageRect) {
        return mapPageRectToView(pageNum, pageRect);
    }

    public RectF pageScreenRect(ContinuousPageItem page, RectF pageRect) {
        return mapPageRectToView(page.pageNum, pageRect);
    }

    /** A rect in view pixels as a rect of page pageNum, in page units. */
    public RectF pageMappingRect(int pageNum, RectF viewRect) {
        Matrix toPage = new Matrix();
        getPageMatrix(pageNum).invert(toPage);
        RectF rect = new RectF(viewRect);
        toPage.mapRect(rect);
        return rect;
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
