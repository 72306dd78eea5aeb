package cn.norvavio.pdf.share.common.context;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import cn.norvavio.base.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the app keeps its files: the app's own folders and the device's storage volumes. Each
 * group of paths is offered under the name its callers use; they are one object.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private final Paths paths = new Paths();

    protected AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the paths are read from the app context when asked. */
    public static void init() {
    }

    /** The root of the device's shared storage. */
    public static String getRootPath() {
        return INSTANCE.paths.getRootPath();
    }

    /** The app's folders; every folder path ends with the separator. */
    public static class Paths {

        private static String dir(File file) {
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath() + File.separator;
        }

        private Context context() {
            return AppContextHolder.getContext();
        }

        public String getFilesPath() {
            return dir(context().getFilesDir());
        }

        public String getCachePath() {
            return dir(context().getCacheDir());
        }

        public String getConfigDir() {
            return dir(new File(context().getFilesDir(), "config"));
        }

        public String getScrollMemoryDir() {
            return dir(new File(context().getFilesDir(), "scroll_memory"));
        }

        public String getReaderConfigPath() {
            return getConfigDir() + "reader_config.json";
        }

        /** The root of the device's shared storage. */
        public String getRootPath() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    public Paths getStorage() {
        return paths;
    }

    public Paths getStorageInfo() {
        return paths;
    }

    public Paths getPathManager() {
        return paths;
    }

    public Paths getPathConfig() {
        return paths;
    }

    public Paths getFilePaths() {
        return paths;
    }

    /** The roots of the storage volumes: the shared storage first, then any SD card. */
    public List<String> getStoragePaths() {
        List<String> result = new ArrayList<>();
        result.add(paths.getRootPath());
        File[] dirs = ContextCompat.getExternalFilesDirs(AppContextHolder.getContext(), null);
        for (int i = 1; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int android = path.indexOf("/Android/");
            if (android > 0) {
                result.add(path.substring(0, android));
            }
        }
        return result;
    }

    public List<String> getSdcardPaths() {
        return getStoragePaths();
    }

    public List<String> getRootPaths() {
        return getStoragePaths();
    }

    public List<String> getExternalPaths() {
        return getStoragePaths();
    }
}
