package cn.norvavio.base.util;

import java.io.File;
import java.io.IOException;

/**
 * Path helpers: the canonical form of a path, a text made safe as a file name, and a file's size.
 */
public final class PathUtil {

    private static final String ILLEGAL = "\\/:*?\"<>|";

    private PathUtil() {
    }

    /** The canonical path (links and "." / ".." resolved); the absolute path when that fails. */
    public static String convert(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /** The text with each character that a file name can't hold replaced by '_'. */
    public static String toFileName(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(ILLEGAL.indexOf(c) >= 0 || c < 0x20 ? '_' : c);
        }
        return builder.toString();
    }

    public static long getFileSize(String path) {
        return FileUtil2.getFileSize(path);
    }
}
