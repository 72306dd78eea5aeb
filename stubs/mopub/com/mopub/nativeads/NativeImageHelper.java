// Stand-in for the MoPub SDK's NativeImageHelper (the stock SDK is an ad service, not rebuilt):
// fetches ad images over HTTP (okhttp) into a small memory cache and sets them on image views.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches images with its own okhttp client on a two-thread pool into a memory-only cache of at
 * most 16 bitmaps, counted by entry since sizeOf is not overridden; MoPub's helper goes through
 * the SDK's shared image loader. An empty list given to preCacheImages is answered later on the
 * main thread, where MoPub's helper calls onImagesCached at once.
 */
public final class NativeImageHelper {
    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(16);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private NativeImageHelper() {
    }

    private static Bitmap fetch(String url) throws IOException {
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            return cached;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            CACHE.put(url, bitmap);
            return bitmap;
        }
    }

    /**
     * Fetches every url; the listener hears once, on the main thread, when all are cached or the
     * first one failed.
     */
    public static void preCacheImages(Context context, final List<String> urls, final ImageListener listener) {
        final List<String> copy = new ArrayList<>(urls);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String url : copy) {
                        fetch(url);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImagesCached();
                        }
                    });
                } catch (Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImagesFailedToCache(NativeErrorCode.ERROR_KSO_S2S_RESOURCE_FAILED_TO_DOWNLOAD_ERR);
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the view, then sets the image once fetched; a null or empty url leaves it clear.
     */
    public static void loadImageView(final String url, final ImageView imageView, final ImageListener listener) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = fetch(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            if (listener != null) listener.onImagesCached();
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onImagesFailedToCache(NativeErrorCode.ERROR_KSO_S2S_RESOURCE_FAILED_TO_DOWNLOAD_ERR);
                            }
                        }
                    });
                }
            }
        });
    }
}
