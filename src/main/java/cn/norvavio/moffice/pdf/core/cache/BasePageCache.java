package cn.norvavio.moffice.pdf.core.cache;

/**
 * A page as a reader layout holds it: its one-based page number.
 */
public abstract class BasePageCache {

    public final int pageNum;

    protected BasePageCache(int pageNum) {
        this.pageNum = pageNum;
    }
}
