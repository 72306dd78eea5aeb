/*
 * Pass-through to FileCommonUtil that turns a File or a path string into its share path form.
 */
package cn.norvavio.pdf.document.radar;

import cn.norvavio.pdf.share.common.FileCommonUtil;

import java.io.File;

public class FilePathUtil {
    public static String toSharePath(File file) {
        return FileCommonUtil.toSharePath(file);
    }

    public static String toSharePathOf(String filePath) {
        return FileCommonUtil.toSharePathOf(filePath);
    }

}
