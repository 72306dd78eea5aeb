/*
 * Routes page lookups and coordinate conversions for the PDF render view by the current read mode,
 * read on each call from the ReadModeStateMgr singleton. Normal mode uses the continuous
 * PageHelper and a ContinuousPageLayout, free mode uses the SinglePageHelper and an
 * AnnotationPageList, and other modes mostly yield null. Both helpers are built lazily from
 * renderLogic on first use and can also be injected. release drops them so they are rebuilt later,
 * while dispose also drops renderLogic.
 */
package cn.norvavio.pdf.viewer.reader.core;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankItem;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankLogic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;
import cn.norvavio.pdf.viewer.reader.matrix.PageCoordinateMapper;
import cn.norvavio.pdf.viewer.reader.mode.SinglePageHelper;
import cn.norvavio.pdf.viewer.reader.pagehelper.PageHelper;

public class ReaderPageManager {

    private PageCoordinateMapper viewHost;

    private SinglePageHelper singleCache;
    private PageHelper continuousCache;

    private PDFRenderView_Logic renderLogic;

    public ReaderPageManager(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
    }

    /**
     * Releases and forgets both helpers and the view host but keeps renderLogic, so the getters
     * can build fresh helpers afterwards.
     */
    public void release() {
        if (continuousCache != null) {
            continuousCache.release();
        }
        if (singleCache != null) {
            singleCache.release();
        }
        continuousCache = null;
        viewHost = null;
        singleCache = null;
    }

    /**
     * After this, getContinuousCache returns null because it checks renderLogic first.
     */
    public void dispose() {
        release();
        renderLogic = null;
    }

    /**
     * In free mode the point is ignored and the single helper's current page is returned; outside
     * normal and free mode the result is null.
     */
    public BasePageCache getPageAt(float x, float y) {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            return getContinuousCache().getPageAt(x, y);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return getSinglePageCache().getCurrentPage();
        }
        return null;
    }

    public BasePageCache getPageByIndex(int index) {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            return getContinuousCache().getPage(index);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return getSinglePageCache().getPage(index);
        }
        return null;
    }

    /**
     * Null once renderLogic is gone; otherwise created once and reused until release or a setter
     * replaces it.
     */
    public PageHelper getContinuousCache() {
        if (renderLogic == null) {
            return null;
        }
        if (continuousCache == null) {
            continuousCache = new PageHelper(renderLogic);
        }
        return continuousCache;
    }

    /**
     * Null when no page is found at the point or the mode is neither normal nor free; the log line
     * marks only the first case.
     */
    public PointF getPageOriginalPoint(float x, float y) {
        BasePageCache page = getPageAt(x, y);
        if (page == null) {
            Logger.d("ReadMgrExpand", "getPageOriginalPoint BasePageCache is null ");
            return null;
        }
        return toPageCoordinates(page, x, y);
    }

    /**
     * The page must be the item type of the current mode, a ContinuousPageItem in normal mode or
     * an AnnotationPageItem in free mode, or the cast throws; the helper returns an x, y pair.
     */
    public PointF toPageCoordinates(BasePageCache page, float x, float y) {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            float[] coordinate = getContinuousCache().mapToPage((ContinuousPageItem)page, x, y);
            return new PointF(coordinate[0], coordinate[1]);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            float[] coordinate = getSinglePageCache().mapToPage((AnnotationPageItem)page, x, y);
            return new PointF(coordinate[0], coordinate[1]);
        }
        return null;
    }

    /**
     * 将指定坐标系下的矩形转换为view坐标系中的矩形
     * @param pageIndex 页面索引
     * @param rect 需要转换的矩形
     * @return 相应的矩形
     */
    public RectF getPageScreenRect(int pageIndex, RectF rect) {
        // Works on a copy, so the caller's rectangle is never changed by the layout.
        RectF rectf = new RectF(rect);
        BasePageCache page = getPageByIndex(pageIndex);
        if (page == null) {
            return null;
        }
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            // The cast assumes the render view's base layout matches the mode:
            // ContinuousPageLayout here and AnnotationPageList below.
            return ((ContinuousPageLayout)renderLogic.getBaseLogic()).pageScreenRect((ContinuousPageItem) page, rectf);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return ((AnnotationPageList)renderLogic.getBaseLogic()).pageScreenRect((AnnotationPageItem) page, rectf);
        }
        return null;
    }

    /** The reflow layout when it is the render view's layout, else null. */
    public BlankLogic getBlankProvider() {
        if (renderLogic != null && renderLogic.getBaseLogic() instanceof BlankLogic) {
            return (BlankLogic) renderLogic.getBaseLogic();
        }
        return null;
    }

    public PointF toBlankPoint(BlankItem item, float x, float y) {
        // Only valid while getBlankProvider is non-null, that is while the base layout is a
        // BlankLogic.
        float[] point = getBlankProvider().toItemPoint(item, x, y);
        return new PointF(point[0], point[1]);
    }

    public PageCoordinateMapper getViewHost() {
        return viewHost;
    }

    public Matrix getPageMatrix(int pageIndex) {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            return ((ContinuousPageLayout)renderLogic.getBaseLogic()).getPageMatrix(pageIndex);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return ((AnnotationPageList)renderLogic.getBaseLogic()).getPageMatrix(pageIndex);
        }
        return null;
    }

    /**
     * Same dispatch as toPageCoordinates, but keyed by page index, with the helper converting the
     * point.
     */
    public PointF toPagePoint(int pageIndex, PointF screen) {
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            return getContinuousCache().convertPoint(pageIndex, screen);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return getSinglePageCache().convertPoint(pageIndex, screen);
        }
        return null;
    }

    /**
     * @param pageIndex 页面索引
     * @param rect 需要转换的矩形
     * @return 相应的矩形
     */
    public RectF getScreenMappingRect(int pageIndex, @NonNull RectF rect) {
        RectF rectf = new RectF(rect);
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            return ((ContinuousPageLayout)renderLogic.getBaseLogic()).screenMappingRect(pageIndex, rectf);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return ((AnnotationPageList)renderLogic.getBaseLogic()).screenMappingRect(pageIndex, rectf);
        } else {
            // Pass-through mode returns the copy unchanged; any other mode logs and returns null.
            if (ReadModeStateMgr.getInstance().isPassThroughMode()) {
                // pass through
                return rectf;
            }
            Logger.d("ReadMgrExpand", "getScreenMappingRectF: error mode ");
            return null;
        }
    }

    /**
     * @param pageIndex 页面索引
     * @param rect 需要转换的矩形
     * @return 相应的矩形
     */
    public RectF getPageMappingRect(int pageIndex, RectF rect) {
        // Unlike getScreenMappingRect there is no pass-through case, so that mode returns null
        // here.
        RectF rectf = new RectF(rect);
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            return ((ContinuousPageLayout)renderLogic.getBaseLogic()).pageMappingRect(pageIndex, rectf);
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            return ((AnnotationPageList)renderLogic.getBaseLogic()).pageMappingRect(pageIndex, rectf);
        }
        return null;
    }

    /**
     * Built on first use with whatever renderLogic holds at that moment.
     */
    public SinglePageHelper getSinglePageCache() {
        if (singleCache == null) {
            singleCache = new SinglePageHelper(renderLogic);
        }
        return singleCache;
    }

    /**
     * An injected helper is used by every later normal-mode call and is released by release.
     */
    public void setContinuousCache(PageHelper continuousCache) {
        this.continuousCache = continuousCache;
    }

    public void setViewHost(PageCoordinateMapper renderView) {
        viewHost = renderView;
    }

    public void setSinglePageCache(SinglePageHelper singlePageCache) {
        this.singleCache = singlePageCache;
    }
}
