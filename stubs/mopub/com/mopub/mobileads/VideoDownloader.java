// Stand-in for the MoPub SDK's VideoDownloader (the stock SDK is an ad service, not rebuilt):
// downloads an ad's media file into CacheService's disk cache in the background.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.CacheService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * On a new thread, streams the url's body into CacheService's file for it, deleting the file if
 * anything throws, then reports on the main thread. Without a cache directory it reports false
 * with no request.
 */
public final class VideoDownloader {
    public interface VideoDownloaderListener {
        void onComplete(boolean success);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private VideoDownloader() {
    }

    public static void cache(final String url, final VideoDownloaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                File file = CacheService.getDiskCacheFile(url);
                if (file != null) {
                    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                                byte[] buffer = new byte[8192];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                            }
                            success = true;
                        }
                    } catch (Exception e) {
                        file.delete();
                    }
                }
                final boolean done = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(done);
                    }
                });
            }
        }).start();
    }
}
