package cn.norvavio.pdf.viewer.reader.layout.continuous;

/**
 * Follows the continuous layout: the page shown changes, a page is drawn anew, added or removed,
 * the content moves by (dx, dy) pixels, or it is zoomed by (scaleX, scaleY) about (px, py).
 */
public interface PageListListener {
    default void onPageChange(ContinuousPageItem page) {
    }

    default void onPageRefresh(ContinuousPageItem page) {
    }

    default void onPageAdded(ContinuousPageItem page) {
    }

    default void onPageRemoved(ContinuousPageItem page) {
    }

    void addPoint(float dx, float dy);

    void addRect(float scaleX, float scaleY, float px, float py);
}
