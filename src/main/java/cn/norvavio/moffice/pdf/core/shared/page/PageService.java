/*
 * Serves one process-wide page cache, created lazily by getInstance, and exposes page bounds,
 * size, handle, hit tests and rendering through it. Each accessor goes through getCachedPage, so a
 * call may load the page, notify listeners and evict another page; when no page is available it
 * returns null or 0. release drops the singleton before closing, so the next getInstance builds an
 * empty cache that needs setDocument again.
 */
package cn.norvavio.moffice.pdf.core.shared.page;

import android.graphics.RectF;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageCallback;

/**
 * 某个文档的专用page服务
 * 可提供页面命中，页面加载，页面绘制功能
 */
public class PageService extends PageCache {

    private static final String TAG = BaseConfig.DEBUG ? "PDFPageService" : null;


    private static PageService instance;

    protected PageService() {
    }

    public static synchronized PageService getInstance() {
        if (instance == null) {
            instance = new PageService();
            Logger.info(TAG, "getInstance new: " + instance);
        }
        return instance;
    }

    @Override
    public void release() {
        // Clearing instance before super.release means later getInstance calls never receive the
        // cache that is closing.
        pageFilter = null;
        instance = null;
        super.release();
    }

    @Override
    protected boolean shouldKeep(PDFPage page) {
        // busy不进行回收
        if (page.isBusy()) {
            return true;
        }
        // Apart from busy pages, a page survives eviction only when a filter is set and accepts
        // it.
        return pageFilter != null && pageFilter.accept(page);
    }

    public interface PageFilter {
        boolean accept(PDFPage page);
    }

    private PageFilter pageFilter;

    /**
     * 获取页面的bounds
     */
    public RectF getPageBounds(int pageNum) {
        PDFPage page = getCachedPage(pageNum);
        if (page != null) {
            return page.getBounds();
        }
        return null;
    }

    /**
     * 获取页面的句柄
     */
    public long getPageHandle(int pageNum) {
        PDFPage page = getCachedPage(pageNum);
        if (page != null) {
            return page.getHandle();
        }
        return 0;
    }

    /**
     * 获取页面的高度
     */
    public float getPageHeight(int pageNum) {
        PDFPage page = getCachedPage(pageNum);
        if (page != null) {
            return page.getHeight();
        }
        return 0;
    }

    /**
     * 获取该页面
     */
    public PDFPage getPage(int pageNum) {
        return getCachedPage(pageNum);
    }

    /**
     * 获取页面的宽度
     */
    public float getPageWidth(int pageNum) {
        PDFPage page = getCachedPage(pageNum);
        if (page != null) {
            return page.getWidth();
        }
        return 0;
    }

    /**
     * 命中等测试用
     */
    public PDFPage.PageHitResult hitTestPoint(int pageNum, float x, float y, int match) {
        PDFPage cachedPage = getCachedPage(pageNum);
        if (cachedPage != null) {
            return cachedPage.hitTest(x, y, match);
        }
        return null;
    }

    /**
     * 解析页面
     */
    public void startRender(int pageNum, PageCallback callback) {
        // Rendering starts only when the cache can supply the page; otherwise the callback is
        // never handed to a page.
        PDFPage page = getCachedPage(pageNum);
        if (page != null) {
            page.startRender(callback);
        }
    }
}
