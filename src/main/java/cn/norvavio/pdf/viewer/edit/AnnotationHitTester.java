package cn.norvavio.pdf.viewer.edit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.layout.PageInfo;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.core.ReaderPageManager;

/**
 * Maps between the render view (pixels) and the pages it shows (each page's view units, origin at
 * its top left), through the read mode's layout.
 */
public final class AnnotationHitTester {

    private AnnotationHitTester() {
    }

    /** The page under (x, y) and the point on it; info is null when no page is there. */
    public static HitResult hitTest(PDFRenderView_Logic renderView, float x, float y) {
        ReaderPageManager pages = renderView.getReadMgrExpand();
        BasePageCache page = pages.getPageAt(x, y);
        PointF point = page == null ? null : pages.toPageCoordinates(page, x, y);
        if (point == null) {
            return new HitResult(null, x, y);
        }
        return new HitResult(getPageInfo(renderView, page.pageNum), point.x, point.y);
    }

    /** Where page pageIndex is shown, or null when the layout has no such page. */
    public static PageInfo getPageInfo(PDFRenderView_Logic renderView, int pageIndex) {
        BasePageCache page = findPage(renderView, pageIndex);
        Matrix matrix = page == null ? null : renderView.getReadMgrExpand().getPageMatrix(pageIndex);
        return matrix == null ? null : new PageInfo(pageIndex, page.getBounds(), matrix);
    }

    public static BasePageCache findPage(PDFRenderView_Logic renderView, int pageIndex) {
        return renderView.getReadMgrExpand().getPageByIndex(pageIndex);
    }

    /** A rect of the render view as a rect of page pageIndex, in its view units. */
    public static RectF toPageRect(PDFRenderView_Logic renderView, int pageIndex, RectF viewRect) {
        return renderView.getReadMgrExpand().getPageMappingRect(pageIndex, viewRect);
    }

    /** Points (x, y pairs) of the page, in its view units, as render view points. */
    public static float[] mapToView(PDFRenderView_Logic renderView, PageInfo info, float[] points) {
        if (points == null) {
            return null;
        }
        float[] mapped = points.clone();
        info.getMatrix().mapPoints(mapped);
        return mapped;
    }

    /** The part viewRect of page pageIndex changed: the page is drawn again. */
    public static void invalidatePageRect(PDFRenderView_Logic renderView, int pageIndex, RectF viewRect, boolean now) {
        AnnotationUtils.refreshPage(pageIndex, toPageRect(renderView, pageIndex, viewRect));
        if (now) {
            renderView.invalidate();
        }
    }
}
