/*
 * Waits for a RecyclerView to go idle, then snaps its horizontal scroll offset to the nearest
 * multiple of the page width. It reports the page number when it differs from the last one
 * reported. Pages are derived from the RecyclerView's computed scroll offset and range, so the
 * layout manager must report those values, as HorizontalPageLayoutManager does.
 * attachToRecyclerView must run before anything else is used.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally paged list settle on whole pages and says which page shows.
 */
public class PagingScrollHelper {

    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    /**
     * Starts at 0, so settling on page 0 the first time reports nothing.
     */
    private int currentPage;

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int pageWidth() {
        return recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
    }

    public int getPageCount() {
        if (recyclerView == null || pageWidth() <= 0) {
            return 0;
        }
        int range = recyclerView.computeHorizontalScrollRange();
        // Ceiling division with a minimum of 1: a range of 800 at width 400 gives 2 pages, and a
        // range of 0 gives 1.
        return Math.max(1, (range + pageWidth() - 1) / pageWidth());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Scrolls to the nearest whole page and reports it when it changed. */
    private void settle() {
        int width = pageWidth();
        if (width <= 0) {
            return;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        // With width 400 and offset 250, 0.625 rounds to page 1, so the list smooth-scrolls 150 to
        // reach 400.
        int page = Math.round(offset / (float) width);
        int target = page * width;
        if (target != offset) {
            // The smooth scroll ends idle and calls settle again, which then finds the offset on
            // target and does nothing.
            recyclerView.smoothScrollBy(target - offset, 0);
        }
        // The page is reported as soon as the snap starts, before the scroll finishes.
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onPageChanged(page);
            }
        }
    }
}
