package cn.norvavio.pdf.share.imageloader.cache;

import android.graphics.Bitmap;

/**
 * Where loaded images are kept between loads, by request uri.
 */
public interface BitmapCache {

    Bitmap get(String key);

    void put(String key, Bitmap bitmap);

    /** Drops every kept image. */
    void clear();

    /** Releases the cache; it is not used afterwards. */
    void dispose();
}
