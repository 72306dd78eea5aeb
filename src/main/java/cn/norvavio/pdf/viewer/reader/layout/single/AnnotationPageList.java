package cn.norvavio.pdf.viewer.reader.layout.single;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.PageListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-page (free) read mode: one page at a time, fitted to the view's width; the other
 * pages are off screen. The listeners learn when the page shown changes and when it is laid out.
 */
public class AnnotationPageList extends PageListLayout<AnnotationPageItem> {

    private final List<AnnotationPageListener> listeners = new ArrayList<>();
    private final RectF bounds = new RectF();
    private int currentPage = 1;

    @Override
    protected AnnotationPageItem createItem(int pageNum, float width, float height) {
        return new AnnotationPageItem(pageNum, width, height);
    }

    public void addListener(AnnotationPageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AnnotationPageListener listener) {
        listeners.remove(listener);
    }

    public List<AnnotationPageItem> getItems() {
        return pages;
    }

    /** The view's bounds, in which the page is shown. */
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void layout(int viewWidth) {
        for (AnnotationPageItem page : pages) {
            page.scale = page.width <= 0 ? 1 : viewWidth / page.width;
            page.rect.set(0, 0, viewWidth, page.height * page.scale);
            page.place(0, page.rect.height());
            if (page.pageNum != currentPage) {
                page.displayRect.offset(page.pageNum < currentPage ? -viewWidth : viewWidth, 0);
            }
        }
        AnnotationPageItem page = getCurrentItem();
        bounds.set(0, 0, viewWidth, page == null ? 0 : page.rect.height());
        for (AnnotationPageListener listener : new ArrayList<>(listeners)) {
            listener.onLayoutChanged();
        }
    }

    @Override
    public float getContentHeight() {
        return bounds.height();
    }

    /** Shows page pageNum (one-based); the listeners learn which page left and which came. */
    public void gotoPage(int pageNum) {
        AnnotationPageItem old = getCurrentItem();
        if (getItem(pageNum) == null || pageNum == currentPage) {
            return;
        }
        currentPage = pageNum;
        layout((int) bounds.width());
        for (AnnotationPageListener listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.onPageDetached(old);
            }
            listener.onPageAttached(getCurrentItem());
        }
    }

    @Override
    public AnnotationPageItem getCurrentItem() {
        return getItem(currentPage);
    }

    public AnnotationPageItem getCurrentPage() {
        return getCurrentItem();
    }

    public AnnotationPageItem getCurrentPageItem() {
        return getCurrentItem();
    }

    /** A rect of the page (page units) in view pixels. */
    public RectF mapItemRectToView(AnnotationPageItem page, RectF pageRect) {
        return pageScreenRect(page, pageRect);
    }
}
