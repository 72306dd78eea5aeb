package cn.norvavio.pdf.viewer.reader.layout.single;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-page (free) read mode: the current page fitted into the view, its neighbours beside
 * it, so that a horizontal drag brings the next or the previous page in; when the finger leaves,
 * a neighbour that is more than half in view (or flung in) becomes the current page, else the
 * page settles back. The listeners learn when the page shown changes and when it is laid out.
 */
public class AnnotationPageList extends BasePageLayout {

    /** A fling faster than this (pixels a second) turns the page. */
    private static final float TURN_VELOCITY = 1000;

    /** How the current page is laid out next: BasePageLayout.layoutPage's zoom mode. */
    private int zoomMode = 1;

    public List<AnnotationPageItem> getItems() {
        return pages;
    }

    @Override
    public void layout(int viewWidth) {
        layout(viewWidth, (int) pageBounds.height());
    }

    /** Lays the current page and its neighbours out in a view of this size. */
    public void layout(int viewWidth, int viewHeight) {
        pageBounds.set(0, 0, viewWidth, viewHeight);
        layoutPages();
        for (AnnotationPageListener listener : new ArrayList<>(listeners)) {
            listener.onLayoutChanged();
        }
    }

    /** The current page as zoomMode asks, its neighbours beside it; the other pages are off screen. */
    private void layoutPages() {
        AnnotationPageItem current = getCurrentPage();
        if (current == null || pageBounds.isEmpty()) {
            return;
        }
        for (AnnotationPageItem page : pages) {
            page.pageViewRect.setEmpty();
            page.bitmapRect.setEmpty();
        }
        layoutPage(current, zoomMode);
        layoutPage(getPreviousPage(), zoomMode);
        layoutPage(getNextPage(), zoomMode);
        // A later layout (a new view size) keeps the page's scale.
        zoomMode = 2;
        placePages();
    }

    /** Shows page pageNum (one-based) fitted into the view. */
    public void gotoPage(int pageNum) {
        showPage(pageNum, 1);
    }

    /**
     * Shows the page that params name at their scale, the page's top left at their pivot; fitted
     * into the view when they give no scale.
     */
    public void applyScale(ScaleParams params) {
        renderParams = params;
        showPage(params.getIndex(), params.hasScale() ? 3 : 1);
    }

    /** The listeners learn which page left and which came. */
    private void showPage(int pageNum, int mode) {
        AnnotationPageItem old = getCurrentPage();
        if (getItem(pageNum) == null) {
            return;
        }
        currentIndex = pageNum;
        zoomMode = mode;
        layoutPages();
        AnnotationPageItem current = getCurrentPage();
        for (AnnotationPageListener listener : new ArrayList<>(listeners)) {
            if (old != current && old != null) {
                listener.onPageDetached(old);
            }
            listener.onPageAttached(current);
        }
    }

    /**
     * The finger left the pages after a drag, at velocityX pixels a second: the neighbour that is
     * more than half in view, or that a fling brings in once the current page's edge is in view,
     * becomes the current page; else the page settles back into the view.
     */
    public void turnPage(float velocityX) {
        AnnotationPageItem current = getCurrentPage();
        if (current == null || pageBounds.isEmpty()) {
            return;
        }
        AnnotationPageItem next = getNextPage();
        AnnotationPageItem previous = getPreviousPage();
        if (next != null && (next.pageViewRect.left < pageBounds.centerX()
                || velocityX < -TURN_VELOCITY && current.pageViewRect.right < pageBounds.right)) {
            gotoPage(next.index);
        } else if (previous != null && (previous.pageViewRect.right > pageBounds.centerX()
                || velocityX > TURN_VELOCITY && current.pageViewRect.left > pageBounds.left)) {
            gotoPage(previous.index);
        } else {
            alignToBounds();
        }
    }

    public AnnotationPageItem getCurrentPageItem() {
        return getCurrentItem();
    }

    /** A rect of the page (page units) in view pixels. */
    public RectF mapItemRectToView(AnnotationPageItem page, RectF pageRect) {
        return pageScreenRect(page, pageRect);
    }
}
