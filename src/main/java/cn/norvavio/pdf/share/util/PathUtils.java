package cn.norvavio.pdf.share.util;

import cn.norvavio.base.util.FileUtil2;

/**
 * Path checks.
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getFileName(String path) {
        return FileUtil2.getFileName(path);
    }

    /** A path that is absolute, not empty and does not climb out with "..". */
    public static boolean isValidPath(String path) {
        return FileUtil2.isValidPath(path);
    }
}
