/*
 * Starts and stops the native PDF engine module and feeds it font folders found under the app's
 * font directory. Fonts go either to a single document, through loadFonts(PDFDocument), or to the
 * engine as a whole, through loadFonts(); both walk the subfolders returned by customFontDirs.
 * Calls to initialize and dispose are checked against the stored module handle.
 */
package cn.norvavio.moffice.pdf.core.shared;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.norvavio.base.FontPathUtil;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;
import java.io.FileFilter;

@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
public class PDFModuleMgr {

    static {
        // The engine loads when the class initialises, before any engine method can be reached.
        kwopdf.KwoDocument.loadLibrary();
    }

    /**
     * Handle of the native module; zero is treated as not initialized, and dispose sets it back to
     * zero.
     */
    private long mNativePdfModule;

    /**
     * Returns only the immediate subfolders of the font directory, or null when no directory path
     * is configured or the path is not a folder.
     */
    public static File[] customFontDirs() {
        String fontDirPath = FontPathUtil.getFontDir();
        if (fontDirPath == null) {
            return null;
        }
        File fontDir = new File(fontDirPath);
        if (!fontDir.isDirectory()) {
            return null;
        }
        File[] files = fontDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        return files;
    }

    /**
     * Returns false for a null or invalid document or when there are no font folders. Any error
     * while loading is logged, and the method still returns true.
     */
    public static boolean loadFonts(PDFDocument document) {
        if (document == null || !document.isValid()) {
            return false;
        }
        try {
            File[] files = customFontDirs();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                document.loadPrivateFonts(files[i]);
            }
        } catch (Throwable t) {
            Logger.warn("loadFonts", t);
        }
        return true;
    }

    private static void native_setFontEmbeddable(boolean enable) { kwopdf.KwoDocument.setFontEmbeddable(enable); }

    private boolean native_loadFonts(String dwFontDir) { return kwopdf.KwoDocument.loadFonts(dwFontDir); }

    private int native_initialize() { return kwopdf.KwoDocument.initialize(); }

    private int native_finalize(long handle) { return kwopdf.KwoDocument.finalizeModule(handle); }

    public static void setFontEmbeddable(boolean enable) {
        native_setFontEmbeddable(enable);
    }

    /**
     * Returns -1 when the handle is zero, otherwise the native finalize result. The handle is then
     * cleared, so a second call returns -1.
     */
    public int dispose() {
        LogUtil.assertTrue("PDFModuleMgr should has been initialized.", mNativePdfModule != 0);
        if (mNativePdfModule == 0) {
            return -1;
        }
        int ret = native_finalize(mNativePdfModule);
        mNativePdfModule = 0;
        return ret;
    }

    /**
     * Returns -1 if a handle is already held; otherwise font embedding is switched on before the
     * native module starts.
     */
    public int initialize() {
        LogUtil.assertTrue("PDFModuleMgr should has NOT been initialized.", mNativePdfModule == 0);
        if (mNativePdfModule != 0) {
            return -1;
        }
        setFontEmbeddable(true);
        return native_initialize();
    }

    public boolean loadFonts() {
        try {
            File[] files = customFontDirs();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                loadFonts(files[i]);
            }
        } catch (Throwable t) {
            Logger.warn("loadFonts", t);
        }
        return true;
    }

    /**
     * Paths that do not exist or are not folders are skipped and return false.
     */
    public boolean loadFonts(File dwFontDir) {
        if (dwFontDir.exists() && dwFontDir.isDirectory()) {
            return native_loadFonts(dwFontDir.getAbsolutePath());
        }
        return false;
    }
}
