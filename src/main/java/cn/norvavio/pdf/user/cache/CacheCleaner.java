/*
 * Deletes the files directly inside the app's internal cache directory and, when external storage
 * is mounted, its external cache directory; clearAllCaches runs both, internal first.
 */
package cn.norvavio.pdf.user.cache;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

public class CacheCleaner {

    /**
     * 清除本应用所有的缓存
     */
    public static void clearAllCaches(Context context) {
        clearInternalCache(context);
        clearExternalCache(context);
    }

    /**
     * 清除外部缓存
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * 清除内部缓存
     */
    public static void clearInternalCache(@NonNull Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    private static void deleteFilesIn(File dir) {
        // A null, missing or non-directory path is skipped silently, and each delete's return
        // value is ignored, so a file that fails to delete is left without any report.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            //注意：这里没有递归删除
            for (File item : dir.listFiles()) {
                item.delete();
            }
        }
    }
}
