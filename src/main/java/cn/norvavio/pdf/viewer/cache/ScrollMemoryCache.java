/*
 * Stores and restores a document's saved reading position as a JSON file whose name is the MD5
 * hash of the document path, in the configured scroll-memory directory. Load and save both go
 * through getScrollMemoryPath, so a given path always maps to the same file. Loading gives null
 * when no file exists, or when the reader is in scroll state and the saved mode is not 0.
 */
package cn.norvavio.pdf.viewer.cache;

import cn.norvavio.base.util.JsonFileUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.Md5Util;
import cn.norvavio.base.util.PathUtil;
import cn.norvavio.pdf.share.common.app.AppContext;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;

import java.io.File;

public class ScrollMemoryCache {
    static final String tag = null;
    // generate the path of the scroll memory file
    public static String getScrollMemoryPath(String path) {
        Logger.debug(tag, "generateScrollMemeryFilePath file:" +path);
        // Hashing turns any path, separators included, into one flat file name in a single
        // directory.
        String md5path = Md5Util.getMd5(path);

        // Creates the directory tree on demand so a later write has somewhere to go.
        File rootDir = new File(AppContext.getInstance().getPathConfig().getScrollMemoryDir());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return AppContext.getInstance().getPathConfig().getScrollMemoryDir() + PathUtil.toFileName(md5path);
    }

    //to load scroll memory for path
    public static SaveData loadScrollMemory(String path) {
        String scrollMemoryPath = getScrollMemoryPath(path);
        File file = new File(scrollMemoryPath);
        if (file.exists()) {
            SaveData saveData = JsonFileUtil.read(scrollMemoryPath, SaveData.class);
            // In scroll state only records with mode 0 are handed back; any other mode is treated
            // as if nothing was saved.
            if (ReadModeStateMgr.getInstance().isScrollState() && saveData.mode != 0) {
                return null; //not back last read mode to scroll scenario
            }
            return saveData;
        }
        return null;
    }

    //to save scroll memory for path
    public static void saveScrollMemory(String path, SaveData saveData) {
        // A null record writes nothing, so an existing file is left as it was.
        if (saveData != null) {
            JsonFileUtil.write(saveData, getScrollMemoryPath(path));
        }
    }
}
