// Stand-in for the MoPub SDK's CacheService (the stock SDK is an ad service, not rebuilt): a disk
// cache of downloaded ad media in the app's cache folder, one file a url.
package com.mopub.common;

import android.content.Context;

import java.io.File;

public final class CacheService {
    private static File directory;

    private CacheService() {
    }

    public static boolean initializeDiskCache(Context context) {
        if (directory == null) {
            File dir = new File(context.getCacheDir(), "mopub-cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            directory = dir;
        }
        return true;
    }

    public static void initialize(Context context) {
        initializeDiskCache(context);
    }

    public static File getDiskCacheFile(String url) {
        return directory == null || url == null ? null : new File(directory, Integer.toHexString(url.hashCode()));
    }

    public static boolean containsKeyDiskCache(String url) {
        File file = getDiskCacheFile(url);
        return file != null && file.isFile();
    }

    /**
     * The cached file of the url; null when it is not cached.
     */
    public static String getFilePathDiskCache(String url) {
        return containsKeyDiskCache(url) ? getDiskCacheFile(url).getAbsolutePath() : null;
    }
}
