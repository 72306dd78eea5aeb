package cn.norvavio.pdf.share.imageloader.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaders by uri scheme.
 */
public class LoaderManager {
    private static final LoaderManager INSTANCE = new LoaderManager();

    private final Map<String, BaseLoader> loaders = new HashMap<>();

    public static LoaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String scheme, BaseLoader loader) {
        loaders.put(scheme, loader);
    }

    public synchronized void unregister(String scheme) {
        loaders.remove(scheme);
    }

    /** The loader of that scheme, or null when none is registered. */
    public synchronized BaseLoader getLoader(String scheme) {
        return loaders.get(scheme);
    }
}
