package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import cn.norvavio.moffice.pdf.core.shared.page.PageService;

/**
 * 页面渲染服务的单例
 */
public class PageRenderCache extends PageService {

    /**
     * Created lazily by getInstance(); release() clears it so the next call makes a new service.
     */
    private static volatile PageRenderCache instance;

    protected PageRenderCache() {
    }

    public static PageRenderCache getInstance() {
        PageRenderCache result = instance;
        if (null == result) {
            synchronized (PageRenderCache.class) {
                result = instance;
                if (null == result) {
                    result = new PageRenderCache();
                    instance = result;
                }
            }
        }
        return result;
    }

    @Override
    public void release() {
        // The field is cleared before the base release, so later getInstance() calls get a new
        // instance.
        instance = null;
        super.release();
    }

}
