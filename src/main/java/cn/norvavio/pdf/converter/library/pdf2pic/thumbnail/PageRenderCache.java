package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import cn.norvavio.moffice.pdf.core.shared.page.PageService;

/**
 * 页面渲染服务的单例
 */
public class PageRenderCache extends PageService {

    /**
     * Created lazily by getInstance2(); release() clears it so the next call makes a new service.
     */
    private static PageRenderCache instance3;

    protected PageRenderCache() {
    }

    public static PageRenderCache getInstance2() {
        if (null == instance3) {
            synchronized (PageRenderCache.class) {
                if (null == instance3) {
                    instance3 = new PageRenderCache();
                }
            }
        }
        return instance3;
    }

    @Override
    public void release() {
        // The field is cleared before the base release, so later getInstance2() calls get a new
        // instance.
        instance3 = null;
        super.release();
    }

}
