/*
 * A process-wide singleton that loads a view's image from a uri. displayImage records the uri as
 * the view's current one and answers from the memory cache on the calling thread. On a miss it
 * queues a task on a two-thread pool; the task tries the configured cache, then the scheme's
 * loader, and posts the result to the main thread. The task and the post both check that the view
 * still wants this uri. Bitmaps that leave the memory cache while no view shows them go to a
 * size-capped reuse pool.
 */
package cn.norvavio.pdf.share.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import cn.norvavio.pdf.share.imageloader.cache.BitmapCache;
import cn.norvavio.pdf.share.imageloader.config.ImageLoaderConfig;
import cn.norvavio.pdf.share.imageloader.loader.BaseLoader;
import cn.norvavio.pdf.share.imageloader.loader.LoaderManager;
import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;
import cn.norvavio.pdf.share.util.MainHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images into views off the main thread: a memory cache first, then the configured cache,
 * then the loader registered for the uri's scheme. A view shows only the image of the uri it
 * was last asked for. Bitmaps that leave the memory cache while no view shows them can be taken
 * again through getReusableBitmap.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoaderConfig config = new ImageLoaderConfig();
    /**
     * The last uri asked for each view; weak keys let views that are gone drop out.
     */
    private final Map<ImageView, String> shown = new WeakHashMap<>();
    /**
     * Bitmaps dropped from the memory cache, oldest first; getReusableBitmap takes them out again.
     */
    private final List<Bitmap> reusable = new ArrayList<>();
    /**
     * The bitmap last set on each view, so one still on screen is never put in the reuse pool.
     */
    private final Map<ImageView, Bitmap> displayed = new WeakHashMap<>();
    private final LruCache<String, Bitmap> memoryCache;
    private ExecutorService executor;

    private ImageLoader() {
        // Sizes are in KB, and the limit is one eighth of the heap. With a 256 MB heap: 262144 KB
        // / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                synchronized (ImageLoader.this) {
                    // Runs on eviction and when a key's bitmap is replaced. A bitmap joins the
                    // pool only if it is mutable, so it can be decoded into, and only if no view
                    // is waiting for its key or showing it.
                    if (oldValue.isMutable() && !shown.containsValue(key) && !displayed.containsValue(oldValue)) {
                        reusable.add(oldValue);
                        trimReusable();
                    }
                }
            }
        };
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private void trimReusable() {
        int kb = 0;
        // Walks from newest to oldest, summing KB. Once the sum passes the memory cache's limit,
        // that bitmap and all older ones are dropped. E.g. with a limit of 100 KB and sizes 40,
        // 50, 30 (oldest first): 30+50=80, then +40=120 > 100, so index 0 is cleared.
        for (int i = reusable.size() - 1; i >= 0; i--) {
            kb += reusable.get(i).getByteCount() / 1024;
            if (kb > memoryCache.maxSize()) {
                reusable.subList(0, i + 1).clear();
                return;
            }
        }
    }

    public synchronized void init(ImageLoaderConfig config) {
        this.config = config;
        // Calling init again swaps the config but keeps the existing pool.
        if (executor == null) {
            // one queue in asking order (LoadPolicy.FIFO)
            executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
    }

    public void displayImage(final ImageView imageView, final String uri) {
        synchronized (this) {
            // Recorded first, so any earlier task for this view finds it is no longer current and
            // drops its result.
            shown.put(imageView, uri);
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null && !cached.isRecycled()) {
            synchronized (this) {
                displayed.put(imageView, cached);
            }
            imageView.setImageBitmap(cached);
            return;
        }
        if (config.getLoadingPlaceholder() != 0) {
            imageView.setImageResource(config.getLoadingPlaceholder());
        }
        final BitmapRequest request = new BitmapRequest(imageView, uri);
        final ExecutorService pool;
        synchronized (this) {
            if (executor == null) {
                // A load before init starts the pool with the current config.
                init(config);
            }
            pool = executor;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the load if the view was asked for another uri while this task waited in
                // the queue.
                if (!isCurrent(imageView, uri)) {
                    return;
                }
                final Bitmap bitmap = load(request);
                if (bitmap != null) {
                    memoryCache.put(uri, bitmap);
                }
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since the view may have been given
                        // another uri during the load.
                        if (!isCurrent(imageView, uri)) {
                            return;
                        }
                        if (bitmap != null) {
                            synchronized (ImageLoader.this) {
                                displayed.put(imageView, bitmap);
                            }
                            imageView.setImageBitmap(bitmap);
                        } else if (config.getFailedPlaceholder() != 0) {
                            imageView.setImageResource(config.getFailedPlaceholder());
                        }
                    }
                });
            }
        });
    }

    /**
     * Synchronized because shown is written by displayImage and read by pool threads and by the
     * main-thread post.
     */
    private synchronized boolean isCurrent(ImageView imageView, String uri) {
        return uri.equals(shown.get(imageView));
    }

    private Bitmap load(BitmapRequest request) {
        BitmapCache cache = config.getCache();
        // The configured cache is tried first, and a loader's result is written back to it, so a
        // later memory miss for this uri avoids the loader.
        Bitmap bitmap = cache == null ? null : cache.get(request.imageUri);
        if (bitmap != null) {
            return bitmap;
        }
        BaseLoader loader = LoaderManager.getInstance().getLoader(request.getScheme());
        // A scheme with no loader counts as a failed load, so the view gets the failed
        // placeholder.
        bitmap = loader == null ? null : loader.load(request);
        if (bitmap != null && cache != null) {
            cache.put(request.imageUri, bitmap);
        }
        return bitmap;
    }

    /**
     * A bitmap no view shows any more, of the size and config that options ask for, taken out of
     * the pool; null when there is none.
     */
    public synchronized Bitmap getReusableBitmap(BitmapFactory.Options options) {
        Iterator<Bitmap> it = reusable.iterator();
        while (it.hasNext()) {
            Bitmap bitmap = it.next();
            if (bitmap.isRecycled()) {
                it.remove();
            } else if (bitmap.getWidth() == options.outWidth && bitmap.getHeight() == options.outHeight
                    && bitmap.getConfig() == options.inPreferredConfig) {
                it.remove();
                return bitmap;
            }
        }
        return null;
    }

    public synchronized void clearMemoryCache() {
        // evictAll calls entryRemoved for each entry, which may fill the pool; clearing reusable
        // afterwards leaves the pool empty.
        memoryCache.evictAll();
        reusable.clear();
    }

    /** Empties the memory cache and the configured cache. */
    public void clearCache() {
        clearMemoryCache();
        // The configured cache is cleared outside this object's lock; DiskCache, for one, locks on
        // itself.
        BitmapCache cache = config.getCache();
        if (cache != null) {
            cache.clear();
        }
    }
}
