/*
 * Holds the options the ImageLoader reads on its loads. Every setter returns this, so calls can be
 * chained. Values that are never set keep their defaults: FIFO order, no extra cache and no
 * placeholders.
 */
package cn.norvavio.pdf.share.imageloader.config;

import cn.norvavio.pdf.share.imageloader.cache.BitmapCache;
import cn.norvavio.pdf.share.imageloader.core.LoadPolicy;

/**
 * How the {@link cn.norvavio.pdf.share.imageloader.core.ImageLoader} loads: queue order, the
 * cache behind its memory cache, and the images shown while loading and after a failure (0: none).
 */
public class ImageLoaderConfig {
    private LoadPolicy loadPolicy = LoadPolicy.FIFO;
    /**
     * Null means images are kept only in the loader's memory cache.
     */
    private BitmapCache cache;
    /**
     * Drawable resource ids; 0 leaves the view as it is while loading or after a failure.
     */
    private int loadingPlaceholder;
    private int failedPlaceholder;

    public ImageLoaderConfig setLoadPolicy(LoadPolicy loadPolicy) {
        this.loadPolicy = loadPolicy;
        return this;
    }

    public ImageLoaderConfig setCache(BitmapCache cache) {
        this.cache = cache;
        return this;
    }

    public ImageLoaderConfig setLoadingPlaceholder(int loadingPlaceholder) {
        this.loadingPlaceholder = loadingPlaceholder;
        return this;
    }

    public ImageLoaderConfig setFailedPlaceholder(int failedPlaceholder) {
        this.failedPlaceholder = failedPlaceholder;
        return this;
    }

    public LoadPolicy getLoadPolicy() {
        return loadPolicy;
    }

    public BitmapCache getCache() {
        return cache;
    }

    public int getLoadingPlaceholder() {
        return loadingPlaceholder;
    }

    public int getFailedPlaceholder() {
        return failedPlaceholder;
    }
}
