/*
 * On each layout pass, adds and places every item at a position computed from its page, row and
 * column, shifted left by the scroll offset offsetX. totalWidth is the page count times the page
 * width. It is both the scroll range this class reports and the limit for scrolling. Scrolling
 * moves the children already placed rather than laying them out again. The offset, range and
 * extent values returned here feed PagingScrollHelper's page calculations.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row, the pages side by side; the list
 * scrolls horizontally.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private int offsetX;
    private int totalWidth;

    public HorizontalPageLayoutManager(int rows, int columns) {
        // Values below 1 become 1, so perPage is never zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getPageCount() {
        int perPage = rows * columns;
        // Ceiling division: 10 items in a 2-row by 4-column page give 2 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Before the first measure the width is 0, so nothing is laid out and the scroll range is
        // 0.
        if (getItemCount() == 0 || pageWidth() <= 0) {
            totalWidth = 0;
            return;
        }
        int cellWidth = pageWidth() / columns;
        int cellHeight = 0;
        int perPage = rows * columns;
        totalWidth = getPageCount() * pageWidth();
        // Clamps the offset after the data shrinks, so the last page still fills the view.
        offsetX = Math.min(offsetX, Math.max(0, totalWidth - pageWidth()));
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // A widthUsed of getWidth() minus cellWidth leaves the child at most one cell's width,
            // less the list's padding and the child's margins.
            measureChildWithMargins(view, getWidth() - cellWidth, 0);
            cellHeight = Math.max(cellHeight, getDecoratedMeasuredHeight(view));
            int page = i / perPage;
            int row = (i % perPage) / columns;
            // This equals the column within the page, because perPage is a multiple of columns.
            // Example: with pageWidth 400, item 9 in a 2x4 grid is on page 1, row 0, column 1, so
            // left = paddingLeft + 400 + 100 - offsetX.
            int column = i % columns;
            int left = getPaddingLeft() + page * pageWidth() + column * cellWidth - offsetX;
            // Rows are stacked using this item's own measured height.
            int top = getPaddingTop() + row * getDecoratedMeasuredHeight(view);
            layoutDecorated(view, left, top, left + cellWidth, top + getDecoratedMeasuredHeight(view));
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalWidth - pageWidth());
        // Keeps offsetX within 0..max. At offset 0 with max 400, a dx of 500 consumes 400 and a dx
        // of -50 consumes 0; the shortfall tells RecyclerView the edge was reached.
        int consumed = Math.max(-offsetX, Math.min(dx, max - offsetX));
        offsetX += consumed;
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // One page is visible at a time.
        return pageWidth();
    }
}
