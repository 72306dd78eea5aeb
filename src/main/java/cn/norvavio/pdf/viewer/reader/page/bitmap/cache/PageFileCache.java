/*
 * A static, process-wide cache of page data, kept in a temp file taken from DocumentManager, with
 * a page name table locked on itself. reset forgets the file, version and buffer, so the next
 * getCacheFile asks DocumentManager again.
 */
package cn.norvavio.pdf.viewer.reader.page.bitmap.cache;

import android.util.SparseArray;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.nio.ByteBuffer;

public class PageFileCache {
    private static final Object cacheLock = new Object();
    private static File cacheFile;
    private static final SparseArray<String> pageNames = new SparseArray<>();

    private static int cacheVersion = -1;
    private static ByteBuffer cacheBuffer = null;

    public static void clearCache(PDFDocument document) {
        if (document != null) {
            File file = getCacheFile();
            // With a document but no temp file, the method returns before the names are cleared. A
            // null document skips the delete and only clears the names.
            if (file == null) {
                return;
            }

            FileUtil2.delete(file);
        }
        synchronized (pageNames) {
            pageNames.clear();
        }
    }

    private synchronized static File getCacheFile() {
        if (cacheFile == null) {
            cacheFile = DocumentManager.getInstance().getTempFile();
        }
        return cacheFile;
    }

    public static void reset() {
        cacheFile = null;
        cacheVersion = -1;
        cacheBuffer = null;
    }
}
