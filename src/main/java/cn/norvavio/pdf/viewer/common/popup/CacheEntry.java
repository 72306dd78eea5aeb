package cn.norvavio.pdf.viewer.common.popup;

/**
 * Contract for values held by ViewCache: release is called when the entry leaves the cache, and
 * getSelf returns the object handed to callers.
 */
public interface CacheEntry {
    /**
     * 释放该缓存实体
     */
    void release();

    /**
     * 获取当前实体
     *
     * @return 当前缓存实体
     */
    Object getSelf();
}
