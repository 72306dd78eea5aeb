package cn.norvavio.pdf.viewer.reader.mode;

import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.cache.model.PagePosition;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.core.BasePageController;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;

/**
 * The page controller of the continuous read mode: goes to pages and destinations, saves and
 * restores the read position, and hit-tests points of the render view.
 */
public class ContinuousPageController extends BasePageController {

    private final PDFRenderView_Logic renderView;

    public ContinuousPageController(PDFRenderView_Logic renderView) {
        this.renderView = renderView;
    }

    private ContinuousPageLayout getLayout() {
        return (ContinuousPageLayout) renderView.getBaseLogic();
    }

    /** The render view shows the open document's pages, laid out once it has it. */
    private void showDocument() {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (renderView.getDocument() != document) {
            renderView.setDocument(document);
        }
    }

    @Override
    public void bindRenderer(Attributes attributes, LoadCallback loadCallback) {
        showDocument();
        super.bindRenderer(attributes, loadCallback);
        int pageNum = navigate(attributes, null);
        boolean success = pageNum > 0;
        setState(pageNum, false);
        notifySingleListener(pageNum, success);
        notifyListeners(pageNum, success);
    }

    /** Restores a position saved by getCurrentPage: the page and how far down it the view was. */
    @Override
    public void bindPage(SaveData saveData, LoadCallback observer) {
        PagePosition position = saveData.normalData;
        showDocument();
        addListener(observer);
        if (position == null || !renderView.scrollToPage(position.pageNum, position.offsetY)) {
            notifyListeners(position == null ? 0 : position.pageNum, false);
            return;
        }
        setState(position.pageNum, false);
        notifyListeners(position.pageNum, true);
    }

    /**
     * Shows the page that attributes name (a destination's page and point, or its one-based
     * index); returns that page's number, 0 when there is no such page.
     */
    @Override
    public int navigate(Attributes attributes, LoadCallback callback) {
        int pageNum = attributes.getIndex();
        float offsetY = 0;
        if (attributes instanceof DestinationInfo && ((DestinationInfo) attributes).getDestination() != null) {
            DestinationInfo info = (DestinationInfo) attributes;
            pageNum = info.getDestination().getPageIndex() + 1;
            float[] location = info.getDestination().getLocation();
            PDFPage page = PageService.getInstance().getPage(pageNum);
            if (page != null && location != null && !Float.isNaN(location[1])) {
                float[] point = {0, location[1]};
                page.getPageMatrix().mapPoints(point);
                offsetY = Math.max(0, point[1]);
            }
        }
        boolean shown = renderView.scrollToPage(pageNum, offsetY);
        if (callback != null) {
            if (shown) {
                callback.onLoadSuccess(pageNum);
            } else {
                callback.onLoadFailure(pageNum);
            }
        }
        return shown ? pageNum : 0;
    }

    /** The link, annotation or signature under (x, y) in view pixels, or null. */
    @Override
    public PDFPage.PageHitResult hitTest(float x, float y) {
        return getLayout().hitTest(x, y);
    }

    @Override
    public int getCurrentPageIndex() {
        ContinuousPageItem item = getLayout().getCurrentItem();
        return item == null ? 0 : item.pageNum;
    }

    /** The read position: the current page, its scale, and how far down it the view's top is. */
    @Override
    public SaveData getCurrentPage() {
        ContinuousPageItem item = getLayout().getCurrentItem();
        if (item == null) {
            return null;
        }
        PagePosition position = new PagePosition(item.pageNum, item.scale, 0,
                Math.max(0, -item.displayRect.top) / item.scale);
        return new SaveData(position, 0);
    }
}
