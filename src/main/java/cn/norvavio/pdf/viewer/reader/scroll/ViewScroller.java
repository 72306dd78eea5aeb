package cn.norvavio.pdf.viewer.reader.scroll;

import android.widget.OverScroller;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;

/**
 * The render view's scrolling: drags and flings move its content vertically; the zoom is the
 * current page's scale.
 */
public class ViewScroller implements ScrollAnimator {

    private final PDFRenderView_Logic view;
    private final OverScroller scroller;
    private boolean dragging;

    public ViewScroller(PDFRenderView_Logic view, OverScroller scroller) {
        this.view = view;
        this.scroller = scroller;
    }

    @Override
    public void stop() {
        scroller.forceFinished(true);
        dragging = false;
    }

    @Override
    public boolean isAnimating() {
        return !scroller.isFinished();
    }

    /** True while the content moves, by a drag or a fling. */
    public boolean isScrolling() {
        return dragging || isAnimating();
    }

    @Override
    public boolean onDrag(float dx, float dy, boolean scrollingBounds) {
        dragging = true;
        view.scrollContentBy(dy);
        return true;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY, int scaleLimit) {
        dragging = false;
        view.fling(velocityY);
        return true;
    }

    /** Moves the content by (dx, dy) pixels; only the vertical part applies. */
    public void scrollBy(int dx, int dy, boolean animate) {
        view.scrollContentBy(dy);
    }

    @Override
    public float getVelocity() {
        return scroller.getCurrVelocity();
    }

    /** Pixels a page unit on the page shown. */
    public float getZoom() {
        ContinuousPageItem page = ((ContinuousPageLayout) view.getBaseLogic()).getCurrentItem();
        return page == null ? 1 : page.scale;
    }

    public float getScale() {
        return getZoom();
    }

    @Override
    public void reset() {
        stop();
    }
}
