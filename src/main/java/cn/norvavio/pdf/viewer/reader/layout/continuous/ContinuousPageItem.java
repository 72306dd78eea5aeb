package cn.norvavio.pdf.viewer.reader.layout.continuous;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.cache.BasePageCache;

/**
 * One page of the continuous layout: its number (one-based), its size in page units, its place in
 * the content (rect, pixels), on screen (displayRect, view pixels; its top left is offsetX,
 * offsetY) and the part of it that is in view (visibleBounds), and its scale.
 */
public class ContinuousPageItem extends BasePageCache {

    public final int pageNumber;
    public final float pageWidth;
    public final float pageHeight;
    public final RectF rect = new RectF();
    public final RectF displayRect = new RectF();
    public final RectF visibleBounds = new RectF();
    public float offsetX;
    public float offsetY;
    public float scale = 1f;

    public ContinuousPageItem(int pageNum, float pageWidth, float pageHeight) {
        super(pageNum);
        this.pageNumber = pageNum;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
