package cn.norvavio.moffice.pdf.core.page;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.cache.BasePageCache;

/**
 * One page of a reader layout: its size in page units (width, height), its place in the content
 * (rect, pixels), on screen (displayRect, view pixels; its top left is offsetX, offsetY), the part
 * of it that is in view (visibleBounds), and its scale.
 */
public class PageItem extends BasePageCache {

    public final float width;
    public final float height;
    public final RectF rect = new RectF();
    public final RectF displayRect = new RectF();
    public final RectF visibleBounds = new RectF();
    public float offsetX;
    public float offsetY;
    public float scale = 1f;

    public PageItem(int pageNum, float width, float height) {
        super(pageNum);
        this.width = width;
        this.height = height;
    }

    @Override
    public RectF getBounds() {
        return displayRect;
    }

    /** Places the page on screen at rect less scrollY, and keeps the part of it that is in view. */
    public void place(float scrollY, float viewHeight) {
        displayRect.set(rect);
        displayRect.offset(0, -scrollY);
        offsetX = displayRect.left;
        offsetY = displayRect.top;
        visibleBounds.set(displayRect);
        if (!visibleBounds.intersect(displayRect.left, 0, displayRect.right, viewHeight)) {
            visibleBounds.setEmpty();
        }
    }
}
