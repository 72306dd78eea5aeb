/*
 * Maps view points onto a page item and passes hit tests to the render logic's base logic, which
 * the constructor casts to BlankLogic, throwing ClassCastException for any other type.
 */
package cn.norvavio.pdf.viewer.reader.matrix;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankLogic;
import cn.norvavio.pdf.viewer.reader.layout.blank.HitTestResult;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;

public class PageCoordinateMapper {

    private PDFRenderView_Logic renderLogic;
    private BlankLogic pagesLogic;

    private float[] matrix = new float[]{
            1.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 1.0f
    };

    public static final boolean debug = BaseConfig.DEBUG;

    public PageCoordinateMapper(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
        pagesLogic = (BlankLogic) renderLogic.getBaseLogic();
    }

    public HitTestResult hitTest(float x, float y) {
        return pagesLogic.hitTest(x, y);
    }

    /**
     * Subtracts the page's top-left corner and divides by the matrix scale entries; with the
     * identity matrix, page bounds at (100, 50) map point (130, 80) to (30, 30).
     */
    public float[] mapToPage(ContinuousPageItem page, float x, float y) {
        return new float[]{
                (x - page.getBounds().left) / matrix[0],
                (y - page.getBounds().top) / matrix[4],
        };
    }

}
