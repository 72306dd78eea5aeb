/*
 * Receives the current page index and the total page count whenever either value changes.
 */
package cn.norvavio.pdf.viewer.reader.attached;

public interface PageIndicatorListener {
    void onPageIndicatorChanged(int currentPage, int pageCount);
}
