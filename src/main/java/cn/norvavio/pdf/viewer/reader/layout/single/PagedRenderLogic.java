package cn.norvavio.pdf.viewer.reader.layout.single;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.PageListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged layout: one current page shown within pageBounds (the view), its neighbours beside it.
 * It keeps the current page (one-based), the layout's scale (the page view's width over the
 * bounds' width) and the listeners, which learn when the pages move.
 */
public abstract class PagedRenderLogic extends PageListLayout<AnnotationPageItem> {

    protected final RectF pageBounds = new RectF();
    /** Scratch matrix of the layout's steps. */
    protected final Matrix matrix = new Matrix();
    protected float scale = 1;
    protected int currentIndex = 1;
    protected final List<AnnotationPageListener> listeners = new ArrayList<>();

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

    public AnnotationPageItem getCurrentPage() {
        return getItem(currentIndex);
    }

    public AnnotationPageItem getPreviousPage() {
        return getItem(currentIndex - 1);
    }

    public AnnotationPageItem getNextPage() {
        return getItem(currentIndex + 1);
    }

    @Override
    public AnnotationPageItem getCurrentItem() {
        return getCurrentPage();
    }

    /** The view's bounds, in which the current page is shown. */
    public RectF getBounds() {
        return pageBounds;
    }

    @Override
    public float getContentHeight() {
        return pageBounds.height();
    }

    /** Each page's place on screen follows its laid-out rect. */
    protected void placePages() {
        for (AnnotationPageItem page : pages) {
            page.place(0, pageBounds.height());
        }
    }

    /** The pages moved by (dx, dy) pixels: their places on screen follow, and the listeners learn it. */
    protected void notifyScrollChanged(float dx, float dy) {
        placePages();
        for (AnnotationPageListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged(dx, dy);
        }
    }
}
