/*
 * Tells whether a file or path is the bundled "Getting Started.pdf" in the app home directory.
 * Both methods return false when the context or the input is null, and the path method also
 * returns false for an empty path.
 */
package cn.norvavio.pdf.document.convert;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.share.paths.AppPaths;

import java.io.File;

public class DemoFileChecker {
    public static boolean isDemoFile(Context context, File file) {
        if (context != null && file != null) {
            String filePath = file.getAbsolutePath();
            return isDemoFilePath(context, filePath);
        } else {
            return false;
        }
    }

    public static boolean isDemoFilePath(Context context, String filePath) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            String demoFilePath = AppPaths.HOME_DIR + File.separator + "Getting Started.pdf";
            // The comparison ignores case and needs the full path, so a relative path or a path
            // with different separators does not match.
            return filePath.equalsIgnoreCase(demoFilePath);
        } else {
            return false;
        }
    }
}
