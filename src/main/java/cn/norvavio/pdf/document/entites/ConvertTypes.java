/*
 * Static checks that tie a conversion type string to the file kinds it accepts, judged by a value
 * read from the path. isSupported decides whether a path may be offered for a given conversion,
 * and getType maps the same type strings to numeric codes. The is* helpers pass a suffix on to
 * FileCommonUtil. Every member is static.
 */
package cn.norvavio.pdf.document.entites;

import android.text.TextUtils;

import java.io.File;

import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.share.common.FileCommonUtil;

public class ConvertTypes extends FileEntry {

     /**
      * Works as a filter: an empty convertType lets every path through, and directories always
      * pass. A file passes only when the value from FilePathUtil.toSharePathOf matches the source
      * kind of the type, for example a PDF with pdf2docx or an image with image2pdf.
      */
     public static boolean isSupported(String path, String convertType) {
        if (TextUtils.isEmpty(convertType)) {
            return true;
        }

        // 文件夹永远 ok
        File f = new File(path);
        // The directory check comes before the suffix check, so a folder passes for any
        // convertType, even one that matches no file kind.
        if (f.isDirectory()) {
            return true;
        }

        String suffix = FilePathUtil.toSharePathOf(path);
        // An empty value rejects the file for any non-empty convertType.
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }

        if (isImage(suffix) && "image2pdf".equals(convertType)) {
            return true;
        }

        // All four pdf2* types take a PDF, and getType folds them into one code, 4.
        if (isPdf(suffix) && ("pdf2image".equals(convertType) || "pdf2docx".equals(convertType) || "pdf2pptx".equals(convertType) || "pdf2xlsx".equals(convertType))) {
            return true;
        }

        if (isWord(suffix) && "docx2pdf".equals(convertType)) {
            return true;
        }

        if (isExcel(suffix) && "xlsx2pdf".equals(convertType)) {
            return true;
        }

        if (isPpt(suffix) && "pptx2pdf".equals(convertType)) {
            return true;
        }

        // Known types with the wrong source kind end here too, for example a Word file asked for
        // pptx2pdf.
        return false;
    }

    /**
     * A file that one of the document conversions takes: PDF, Word, Excel or PowerPoint.
     */
    public static boolean isConvertible(String path) {
        String suffix = FilePathUtil.toSharePathOf(path);
        // Images are left out here; they pass only through image2pdf in isSupported.
        return isPdf(suffix) || isWord(suffix) || isExcel(suffix) || isPpt(suffix);
    }

    public static String getSuffix(String path) {
        return FileCommonUtil.getSuffix(path);
    }

    public static boolean isImage(String suffix) {
        return FileCommonUtil.isImage(suffix);
    }

    /** A text document: PDF, Office or plain text (what the converted-files list shows). */
    public static boolean isTextFile(String suffix) {
        return FileCommonUtil.isTextFile(suffix) || isPdf(suffix) || isWord(suffix) || isExcel(suffix) || isPpt(suffix);
    }

    public static boolean isWord(String suffix) {
        return FileCommonUtil.isWord(suffix);
    }

    public static boolean isPdf(String suffix) {
        return FileCommonUtil.isPdf(suffix);
    }

    public static boolean isPpt(String suffix) {
        return FileCommonUtil.isPpt(suffix);
    }

    public static boolean isExcel(String suffix) {
        return FileCommonUtil.isExcel(suffix);
    }

    /**
     * Codes: docx2pdf 1, pptx2pdf 2, xlsx2pdf 3, any pdf2* 4, image2pdf 6. Empty or unknown types
     * give 0. The strings must match those in isSupported.
     */
    public static int getType(String convertType) {
        // Strings are compared exactly, so a type that differs only in case falls through to 0.
        if(!TextUtils.isEmpty(convertType)) {

            if ("pdf2docx".equals(convertType) || "pdf2pptx".equals(convertType) || "pdf2xlsx".equals(convertType) || "pdf2image".equals(convertType)) {
                return 4;
            }
            if ("docx2pdf".equals(convertType)) {
                return 1;
            }
            if ("pptx2pdf".equals(convertType)) {
                return 2;
            }
            if ("xlsx2pdf".equals(convertType)) {
                return 3;
            }
            if ("image2pdf".equals(convertType)) {
                return 6;
            }
        }
        return 0;
    }
}
