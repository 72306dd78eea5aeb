package cn.norvavio.pdf.viewer.edit;

import cn.norvavio.moffice.pdf.core.layout.PageInfo;

/**
 * A point of the render view on a page: the page (null when the point is on none) and the point
 * in the page's view units.
 */
public class HitResult {

    public final PageInfo info;
    public final float pageX;
    public final float pageY;

    public HitResult(PageInfo info, float pageX, float pageY) {
        this.info = info;
        this.pageX = pageX;
        this.pageY = pageY;
    }
}
