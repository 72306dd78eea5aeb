/*
 * Accumulates, in screen pixels, the bounding box of everything drawn since the last reset.
 * expandPoint and expandRect widen the box, reset returns it to an empty sentinel, and
 * getDirtyRect hands out a copy that stays empty until something is added.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.pdf.share.util.DensityUtil;

public class DirtyRectTracker {
    protected static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * 累计的脏区域
     */
    private RectF dirtyRect = null;

    /**
     * Screen size in pixels, read once at construction; tracked coordinates must lie inside it.
     */
    protected RectF pageBounds = null;

    public DirtyRectTracker(Context context) {
        dirtyRect = new RectF();
        reset();
        DisplayMetrics metrics = DensityUtil.getDisplayMetrics(context.getApplicationContext());
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        pageBounds = new RectF(0, 0, w, h);
    }

    /**
     * After reset the box is (-1,-1,0,0); its negative left and top keep it outside pageBounds, so
     * this reports false until the first point or rect is added.
     */
    private boolean hasDirty() {
        return pageBounds.contains(dirtyRect);
    }

    public void expandPoint(float left, float top) {
        LogUtil.assertTrue(pageBounds.contains(left, top));

        // 尚无脏区域时以屏幕的右下边界作为比较基准
        float dirtyLeft = !hasDirty() ? pageBounds.right : this.dirtyRect.left;
        float dirtyTop = !hasDirty() ? pageBounds.bottom : this.dirtyRect.top;

        if (left < dirtyLeft) {
            this.dirtyRect.left = left;
        }
        if (left > this.dirtyRect.right) {
            this.dirtyRect.right = left;
        }
        if (top < dirtyTop) {
            this.dirtyRect.top = top;
        }
        if (top > this.dirtyRect.bottom) {
            this.dirtyRect.bottom = top;
        }
    }

    public void expandRect(RectF rect) {
        LogUtil.assertTrue(pageBounds.contains(rect));

        float dirtyLeft = !hasDirty() ? pageBounds.right : this.dirtyRect.left;
        float dirtyTop = !hasDirty() ? pageBounds.bottom : this.dirtyRect.top;

        if (rect.left < dirtyLeft) {
            this.dirtyRect.left = rect.left;
        }
        if (rect.right > this.dirtyRect.right) {
            this.dirtyRect.right = rect.right;
        }
        if (rect.top < dirtyTop) {
            this.dirtyRect.top = rect.top;
        }
        if (rect.bottom > this.dirtyRect.bottom) {
            this.dirtyRect.bottom = rect.bottom;
        }
    }

    public RectF getDirtyRect() {
        RectF result = new RectF();
        // A new RectF is returned on each call, all zeros while nothing is tracked.
        if (hasDirty()) {
            result.set(dirtyRect);
        }
        return result;
    }

    public void reset() {
        dirtyRect.set(-1, -1, 0, 0);
    }
}
