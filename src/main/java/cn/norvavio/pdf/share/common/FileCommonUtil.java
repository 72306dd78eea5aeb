/*
 * Sorts files into kinds by extension. getSuffix and getFileName pull the lower-case extension out
 * of a name or path, and the private is() compares it with one of the constant lists. Each isX
 * check is is() with one list, and the extra names (isPdfFile, isPowerPoint, isTxtFile...) forward
 * to those checks. The class holds no state apart from the constant arrays.
 */
package cn.norvavio.pdf.share.common;

import java.io.File;
import java.util.Locale;

/**
 * File kinds by extension. Each check takes an extension ("pdf") or a name or path ("a.pdf").
 */
public final class FileCommonUtil {

    public static final String[] TEXT_EXTENSIONS = {"txt", "log", "csv", "rtf"};
    public static final String[] WORD_EXTENSIONS = {"doc", "docx", "dot", "dotx"};
    public static final String[] EXCEL_EXTENSIONS = {"xls", "xlsx", "xlt", "xltx"};
    public static final String[] PPT_EXTENSIONS = {"ppt", "pptx", "pot", "potx", "pps", "ppsx"};
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "gif", "webp"};
    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};
    public static final String[] PDF_EXTENSIONS = {"pdf"};

    private FileCommonUtil() {
    }

    /** The lower-case extension of a name or path, without the dot; "" when it has none. */
    public static String getSuffix(String path) {
        // A null path gives "", so is() and the share-path helpers can pass a null through without
        // checking it first.
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so a dot in a folder name is ignored. For
        // example, "Docs/Report.PDF" gives "pdf", "archive.tar.gz" gives "gz", "a." gives "" and
        // "dir.v2/readme" gives "".
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getExtension(String path) {
        return getSuffix(path);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' is treated as a separator, so a path that uses backslashes comes back whole.
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The extension of the file, as the type that sharing and conversion go by. */
    public static String toSharePath(File file) {
        // A null file gives "" rather than throwing.
        return file == null ? "" : getSuffix(file.getName());
    }

    public static String toSharePathOf(String path) {
        return getSuffix(path);
    }

    private static boolean is(String suffixOrName, String[] extensions) {
        if (suffixOrName == null) {
            return false;
        }
        // Input containing a dot is read as a name, so its extension is extracted; input without a
        // dot is read as a bare extension and only lower-cased. So "PDF", ".pdf" and "x/y.Pdf" all
        // become "pdf" and match, while "" matches no list.
        String type = suffixOrName.contains(".") ? getSuffix(suffixOrName) : suffixOrName.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (extension.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPdf(String suffix) {
        return is(suffix, PDF_EXTENSIONS);
    }

    public static boolean isPdfFile(String name) {
        return isPdf(name);
    }

    public static boolean isWord(String suffix) {
        return is(suffix, WORD_EXTENSIONS);
    }

    public static boolean isWordFile(String name) {
        return isWord(name);
    }

    public static boolean isExcel(String suffix) {
        return is(suffix, EXCEL_EXTENSIONS);
    }

    public static boolean isPpt(String suffix) {
        return is(suffix, PPT_EXTENSIONS);
    }

    public static boolean isPptFile(String name) {
        return isPpt(name);
    }

    public static boolean isPowerPoint(String name) {
        return isPpt(name);
    }

    public static boolean isImage(String suffix) {
        return is(suffix, IMAGE_EXTENSIONS);
    }

    public static boolean isTextFile(String suffix) {
        return is(suffix, TEXT_EXTENSIONS);
    }

    public static boolean isTxtFile(String name) {
        return isTextFile(name);
    }

    /** Kinds the app opens besides PDF and Office files: text and images. */
    public static boolean isExtraSupportedType(String suffix) {
        return isTextFile(suffix) || isImage(suffix);
    }
}
