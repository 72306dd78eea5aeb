package cn.norvavio.pdf.viewer.reader.layout.single;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.page.PageItem;

/**
 * One page of the single-page layout: its slot on screen (pageViewRect, the view's shape scaled
 * with the page) and, inside it, where the page itself is drawn (bitmapRect, the page's rect).
 */
public class AnnotationPageItem extends PageItem {

    public final RectF pageViewRect = new RectF();
    public final RectF bitmapRect = rect;
    public final float pageWidth;
    public final float pageHeight;
    /** The page's number in the layout (one-based, as currentIndex). */
    public final int index;

    public AnnotationPageItem(int pageNum, float width, float height) {
        super(pageNum, width, height);
        pageWidth = width;
        pageHeight = height;
        index = pageNum;
    }
}
