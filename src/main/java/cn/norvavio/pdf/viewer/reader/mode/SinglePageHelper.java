/*
 * Gives single-page mode access to the AnnotationPageList behind the render logic, forwarding page
 * lookup, point mapping and point conversion to it.
 */
package cn.norvavio.pdf.viewer.reader.mode;

import android.graphics.PointF;

import cn.norvavio.moffice.pdf.core.page.PageItem;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

public class SinglePageHelper {

  private PDFRenderView_Logic renderLogic;
  private AnnotationPageList pagesMgr;

  public SinglePageHelper(PDFRenderView_Logic renderLogic) {
    this.renderLogic = renderLogic;

    // Fails fast with IllegalArgumentException when the render logic's base is another layout.
    if (renderLogic.getBaseLogic() instanceof AnnotationPageList) {
      pagesMgr = (AnnotationPageList) renderLogic.getBaseLogic();
    } else {
      throw new IllegalArgumentException("the base logic is not SglPagesMgr");
    }
  }

  /**
   * Drops both references; any later call other than release throws NullPointerException.
   */
  public void release() {
    renderLogic = null;
    pagesMgr = null;
  }

  public PageItem getCurrentPage() {
    return pagesMgr.getCurrentPage();
  }

  public PageItem getPage(final int index) {
    return pagesMgr.getPage(index);
  }

  public float[] mapToPage(AnnotationPageItem page, float scrollX, float scrollY) {
    return pagesMgr.mapToPage(page, scrollX, scrollY);
  }

  public PointF convertPoint(final int pageNo, PointF renderViewPoint) {
    return pagesMgr.convertPoint(pageNo, renderViewPoint);
  }
}
