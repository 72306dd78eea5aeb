package cn.norvavio.pdf.share.config;

import android.os.Environment;

import cn.norvavio.base.AppContextHolder;

import java.io.File;

/**
 * The folders the app reads and writes. Folder paths end with the separator, except the roots
 * (HOME_DIR, SD_CARD_PATH).
 */
public class AppPaths {

    /** The root of the device's shared storage. */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The app's folder in shared storage, where its documents go. */
    public static final String HOME_DIR = SD_CARD_PATH + File.separator + "PDFConverter";
    public static final String APP_DIR = HOME_DIR + File.separator;
    public static final String baseDir = APP_DIR;
    public static final String SAVE_DIR = APP_DIR;
    public static final String DEFAULT_SAVE_PATH = APP_DIR;
    public static final String defaultSaveDir = APP_DIR;
    public static final String newFileDir = APP_DIR + "New" + File.separator;
    public static final String imageDir = APP_DIR + "Images" + File.separator;
    /** The app's private cache. */
    public static final String CACHE_DIR = AppContextHolder.getContext().getCacheDir().getAbsolutePath() + File.separator;
    public static final String CLOUD_GOOGLE_DRIVE_CACHE_DIR = CACHE_DIR + "google_drive" + File.separator;

    protected AppPaths() {
    }

    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /** Folders for files fetched from the clouds. */
    public static class Dirs {
        public static String getDownloadDir() {
            return dir(APP_DIR + "Download" + File.separator);
        }

        public static String getDownloadDir(String itemId) {
            return dir(getDownloadDir() + itemId + File.separator);
        }

        public static String getTempDir() {
            return dir(CACHE_DIR + "temp" + File.separator);
        }

        public static String getTempDir(String itemId) {
            return dir(getTempDir() + itemId + File.separator);
        }
    }

    /** The cache of one cloud item. */
    public static class CloudCache {
        public static String getItemDir(String itemId) {
            return dir(CLOUD_GOOGLE_DRIVE_CACHE_DIR + itemId + File.separator);
        }
    }
}
