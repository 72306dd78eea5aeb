package cn.norvavio.pdf.viewer.reader.layout.single;

/**
 * Follows the single-page layout: a page is attached, detached, updated or drawn, the content
 * moves by (dx, dy) pixels, the layout changes or is cleared. Each listener takes what it needs.
 */
public interface AnnotationPageListener {
    default void onPageAttached(AnnotationPageItem page) {
    }

    default void onPageDetached(AnnotationPageItem page) {
    }

    default void onPageUpdated(AnnotationPageItem page) {
    }

    default void onDrawFinished(AnnotationPageItem page) {
    }

    default void addPoint(float dx, float dy) {
    }

    default void onScrollChanged(float dx, float dy) {
    }

    default void onLayoutChanged() {
    }

    default void onCleared() {
    }

    default void onItemAdded(AnnotationPageItem page) {
    }

    default void onItemChanged(AnnotationPageItem page) {
    }

    default void onItemRemoved(AnnotationPageItem page) {
    }

    default void onPagesRefreshed() {
    }
}
