/*
 * Keeps one default PathInfo as a JSON string under a single preference key and reads it back with
 * a plain Gson.
 */
package cn.norvavio.pdf.share.model;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.PreferenceHelper;

import com.google.gson.Gson;

/**
 * 保存，获取文件打开和保存的path默认设置
 */

public class PathSettings {

    public static PathInfo getDefaultPath() {
        String pathJson = PreferenceHelper.getInstance().getString("default_path_key", "");
        // A missing or empty entry means no default has been saved, so callers must check for
        // null.
        if (TextUtils.isEmpty(pathJson)) {
            return null;
        }

        // A plain Gson, not JsonModel's, so PathInfo needs no @Expose annotations.
        return new Gson().fromJson(pathJson, PathInfo.class);
    }

    public static void saveDefaultPath(PathInfo pathInfo) {
        // Saving null stores the text null, which getDefaultPath reads back as null.
        String json = new Gson().toJson(pathInfo);
        PreferenceHelper.getInstance().putString("default_path_key", json);
    }

    /**
     * 判断路径是否不在外部存储根目录下（仅 Android 5.0 及以上返回 true）
     */
    public static boolean isOutsideExternalStorage(String path) {
        // For example, on API 21 or higher with the storage root at /storage/emulated/0, the path
        // /storage/emulated/0/Download returns false and /mnt/usb/doc returns true.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

}
