package cn.norvavio.base.util;

/**
 * Parts of a file name: the name with its extension, the extension without or with its dot.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    public static String getBaseName(String path) {
        return FileUtil2.getFileName(path);
    }

    public static String getExtension(String path) {
        return FileUtil2.getExtension(path);
    }

    public static String getExtensionWithDot(String path) {
        String extension = getExtension(path);
        return extension.isEmpty() ? "" : "." + extension;
    }

    public static boolean containsSpecialChars(String name) {
        return FileUtil2.hasIllegalChars(name);
    }
}
