package cn.norvavio.base;

import java.io.File;

/**
 * Where the app keeps fonts that the user added for documents.
 */
public final class FontPathUtil {

    private FontPathUtil() {
    }

    /** The "fonts" folder in the app's files, or null when there is none. */
    public static String getFontDir() {
        File dir = new File(AppContextHolder.getContext().getFilesDir(), "fonts");
        return dir.isDirectory() ? dir.getAbsolutePath() : null;
    }
}
