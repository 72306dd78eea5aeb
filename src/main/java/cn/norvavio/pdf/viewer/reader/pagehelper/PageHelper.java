/*
 * Forwards page lookup, geometry queries and point mapping to the continuous layout behind the
 * render logic.
 */
package cn.norvavio.pdf.viewer.reader.pagehelper;

import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ReflowRenderLogic;

public class PageHelper {

  private PDFRenderView_Logic renderLogic;
  private ContinuousPageLayout baseLogic;

  public PageHelper(PDFRenderView_Logic renderLogic) {
    this.renderLogic = renderLogic;

    // The field is set only when the base logic is a ReflowRenderLogic; otherwise it stays null
    // and every method except getPageRect and release throws NullPointerException.
    if (renderLogic.getBaseLogic() instanceof ReflowRenderLogic) {
      baseLogic = (ContinuousPageLayout) renderLogic.getBaseLogic();
    }
  }

  public void release() {
    renderLogic = null;
    baseLogic = null;
  }

  public RectF getRect(boolean needScale) {
    return baseLogic.getRect(needScale);
  }

  public ContinuousPageItem getPageAt(float x, float y) {
    return baseLogic.getPageAt(x, y);
  }

  public ContinuousPageItem getPage(final int index) {
    return baseLogic.getPage(index);
  }

  /**
   * Returns null when there is no layout, no page list or no page at that number; otherwise
   * returns the page's own rect object, so changing it changes the page.
   */
  public RectF getPageRect(final int pageNo) {
    RectF rectF = null;
    if (baseLogic != null && baseLogic.getPages() != null) {
      ContinuousPageItem page = baseLogic.getPage(pageNo);
      if (page != null) {
        rectF = page.rect;
      }
    }
    return rectF;
  }

  public float[] mapToPage(ContinuousPageItem page, float scrollX, float scrollY) {
    return baseLogic.mapToPage(page, scrollX, scrollY);
  }

  public PointF convertPoint(final int pageNo, PointF renderViewPoint) {
    return baseLogic.convertPoint(pageNo, renderViewPoint);
  }
}
