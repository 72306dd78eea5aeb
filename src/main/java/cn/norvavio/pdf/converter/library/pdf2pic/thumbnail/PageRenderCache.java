package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import cn.norvavio.moffice.pdf.core.shared.page.PageService;

/**
 * 页面渲染服务的单例
 */
public class PageRenderCache extends PageService {

    /**
     * Created lazily by getInstance2(); release() clears it so the next call makes a new service.
     */
    private static volatile PageRenderCache instance3;

    protected PageRenderCache() {
    }

    public static PageRenderCache getInstance2() {
        PageRenderCache result = instance3;
        if (null == result) {
            synchronized (PageRenderCache.class) {
                result = instance3;
                if (null == result) {
                    result = new PageRenderCache();
                    instance3 = result;
                }
            }
        }
        return result;
    }

    @Override
    public void release() {
        // The field is cleared before the base release, so later getInstance2() calls get a new
        // instance.
        instance3 = null;
        super.release();
    }

}
