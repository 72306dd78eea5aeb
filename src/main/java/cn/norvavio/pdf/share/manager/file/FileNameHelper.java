package cn.norvavio.pdf.share.manager.file;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Md5Util;

import java.nio.charset.StandardCharsets;

/**
 * File names from paths and content URIs, and ids and cache names made from paths.
 */
public class FileNameHelper {

    /**
     * The name shown for a path: a content URI's display name (read from its provider, so call it
     * off the main thread), else the path's last segment.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("content://")) {
            try (Cursor cursor = AppContextHolder.getContext().getContentResolver().query(Uri.parse(path),
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // an unreadable URI falls back to its last segment
            }
        }
        String name = Uri.decode(path);
        int slash = name.lastIndexOf('/');
        return slash < 0 ? name : name.substring(slash + 1);
    }

    public static String toFileName(String path) {
        return getFileName(path);
    }

    /** A stable id for a file: the MD5 of its path. */
    public static String getFileId(String path) {
        return Md5Util.md5(path);
    }

    /** A path turned into one safe file name (hex of its UTF-8 bytes). */
    public static String encodePath(String path) {
        StringBuilder builder = new StringBuilder();
        for (byte b : (path == null ? "" : path).getBytes(StandardCharsets.UTF_8)) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
