/*
 * Runs single-page mode on an AnnotationPageList: it restores saved positions, exports the current
 * one as SaveData, forwards hit tests and applies scale requests, all through ScaleParams whose
 * index is the page number and whose pivot carries the offsets.
 */
package cn.norvavio.pdf.viewer.reader.mode;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.cache.model.PagePosition;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.reader.core.BasePageController;
import cn.norvavio.pdf.viewer.reader.core.PageController.LoadCallback;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams.ScaleParamsBuilder;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;

public class SinglePageController extends BasePageController {
  private AnnotationPageList pagesMgr;

  public SinglePageController(AnnotationPageList pagesMgr) {
    this.pagesMgr = pagesMgr;
  }

  @Override
  public void bindPage(SaveData data, LoadCallback callback) {
    LogUtil.d(data);
    PagePosition pagePosition = data.normalData;
    if (pagePosition == null) {
      return;
    }
    ScaleParamsBuilder builder = ScaleParams.builder();
    // withIndex returns the product, so this calls setScaleAndPivot on the ScaleParams directly.
    builder.withIndex(pagePosition.pageNum).setScaleAndPivot(pagePosition.scale, pagePosition.offsetX,
        pagePosition.offsetY);

    pagesMgr.applyScale(builder.getProduct()); // scale /offsetX /offsetY
  }

  @Override
  public int getCurrentPageIndex() {
    return pagesMgr.getCurrentPage().pageNum;
  }

  public AnnotationPageList getPagesMgr() {
    return pagesMgr;
  }

  @Override
  public SaveData getCurrentPage() {
    AnnotationPageItem currentPage = pagesMgr.getCurrentPage();
    if (currentPage == null) {
      return null;
    }

    // Saves the page number, the scale and the page rect's left and top as offsets, which bindPage
    // later feeds back as the pivot.
    PagePosition pagePosition = new PagePosition(currentPage.pageNum, currentPage.scale,
        currentPage.rect.left, currentPage.rect.top);
    return new SaveData(pagePosition, 2);
  }

  @Override
  public PDFPage.PageHitResult hitTest(float scrollX, float scrollY) {
    return pagesMgr.hitTest(scrollX, scrollY);
  }

  @Override
  public void bindRenderer(Attributes attr, LoadCallback callback) {
    if (!(attr instanceof ScaleParams)) {
      return;
    }
    // Listeners are told false for this index before the base binding, and the state is set true
    // only after it.
    notifyListeners(attr.getIndex(), false);
    notifySingleListener(attr.getIndex(), false);
    super.bindRenderer(attr, callback);
    ScaleParams params = (ScaleParams) attr;
    setState(attr.getIndex(), true);
    // A step count of 0 jumps straight to the page without applying scale or pivot; any other
    // count applies the full scale request.
    if (params.getSteps() == 0) {
      pagesMgr.gotoPage(params.getIndex());
    } else {
      pagesMgr.applyScale(params); // scale /offsetX /offsetY
    }

  }

}
