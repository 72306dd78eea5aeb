package cn.norvavio.pdf.viewer.edit;

import cn.norvavio.moffice.pdf.core.layout.PageInfo;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.Arrays;

/**
 * The box of the text being edited on one page, as the render view shows it. The page's matrix
 * (page units to its view units) is kept; the box is read again from the page editor whenever the
 * matrix or the view may have moved.
 */
public class QuadSession {

    private final int pageIndex;
    private float[] matrix;
    private final QuadState state = new QuadState();

    public QuadSession(int pageIndex, float[] matrix) {
        this.pageIndex = pageIndex;
        this.matrix = matrix;
    }

    public void setMatrix(float[] matrix) {
        if (!Arrays.equals(this.matrix, matrix)) {
            this.matrix = matrix;
            clearState();
        }
    }

    /** The box in render view pixels; an empty state when the page is not shown. */
    public QuadState quadFor(PDFRenderView_Logic renderView) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        PDFPage page = PageService.getInstance().getPage(pageIndex);
        PageInfo info = AnnotationHitTester.getPageInfo(renderView, pageIndex);
        if (document == null || page == null || info == null) {
            return emptyState();
        }
        state.set(AnnotationHitTester.mapToView(renderView, info, document.getPageEditor().getBoxPoints(page)));
        return state;
    }

    public void clearState() {
        state.set(null);
    }

    public QuadState emptyState() {
        return new QuadState();
    }
}
