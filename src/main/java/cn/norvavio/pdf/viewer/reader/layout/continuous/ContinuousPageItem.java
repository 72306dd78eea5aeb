package cn.norvavio.pdf.viewer.reader.layout.continuous;

import android.graphics.RectF;

/**
 * One page of the continuous layout: its number (one-based), its size in page units, its place in
 * the content (rect, pixels) and on screen (displayRect, view pixels), and its scale.
 */
public class ContinuousPageItem {

    public final int pageNum;
    public final int pageNumber;
    public final float pageWidth;
    public final float pageHeight;
    public final RectF rect = new RectF();
    public final RectF displayRect = new RectF();
    public float scale = 1f;

    public ContinuousPageItem(int pageNum, float pageWidth, float pageHeight) {
        this.pageNum = pageNum;
        this.pageNumber = pageNum;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
