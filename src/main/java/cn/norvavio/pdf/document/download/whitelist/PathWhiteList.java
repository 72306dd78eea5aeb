/*
 * Builds a lazily created, insertion-ordered map from folder paths on storage to an integer type.
 * Each relative folder passes through resolvePath, which rebuilds it with the letter case actually
 * present on disk, so keys use the real spelling. Entries come in a fixed order: first a built-in
 * list, then the server-configured paths from WhiteListParamUtil, then folders under the storage
 * path found by getStoredPath. The map is built on the first getPathTypes call and reused
 * afterwards, so server paths are read only on that first call.
 */
package cn.norvavio.pdf.document.download.whitelist;

import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.common.db.controller.FileDbController;
import cn.norvavio.pdf.document.core.db.model.entity.FileItem;
import cn.norvavio.pdf.share.common.app.AppContext;
import cn.norvavio.pdf.share.path.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class PathWhiteList {
    private static String TAG = "BWList";
    /**
     * Null until the first getPathTypes call; addPath writes into it, so addPath may only run
     * while getPathTypes is filling it.
     */
    private static HashMap<String, Integer> pathTypes;

    // Rebuilds the relative path with the spelling actually found on disk, matching each part case-insensitively
    private static String resolvePath(String root, String relativePath) {
        // The walk below runs only when File.exists() is true for root plus relativePath;
        // otherwise realPath stays empty and the joined path is returned as built.
        File file = new File(root + relativePath);
        String realPath = "";
        if (file.exists()) {
            // Walks from the target up to the filesystem root, listing each parent and prepending
            // the child entry whose name equals the current name ignoring case; a level with no
            // match adds nothing. Example: /sdcard/download/docs with disk names Download and Docs
            // builds Docs/, then Download/Docs/, then sdcard/Download/Docs/.
            while (file.getParentFile() != null) {
                String compare = file.getName();
                file = file.getParentFile();
                if (file == null) {
                    break;
                }

                String[] list = file.list();
                // list() is null when the parent cannot be read; the walk stops and keeps the
                // suffix built so far.
                if (list == null) {
                    break;
                }
                for (String sub : list) {
                    if (sub.equalsIgnoreCase(compare)) {
                        realPath = sub + File.separatorChar + realPath;
                        break;
                    }
                }
            }
        }
        // Empty means the walk never ran or found no match, so the plain joined path is used
        // without making it absolute.
        if (TextUtils.isEmpty(realPath)) {
            realPath = new File(root + relativePath).getPath();
        } else {
            // The rebuilt path starts at the top-level folder but has no leading separator, so
            // this File resolves against the working directory; the next try prefixes root, and
            // the last falls back to root plus the original relative path.
            File real = new File(realPath);
            if (real.exists()) {
                return real.getAbsolutePath();
            } else if (new File(root + realPath).exists()) {
                return new File(root + realPath).getAbsolutePath();
            }
            return new File(root + relativePath).getAbsolutePath();
        }
        return realPath;
    }

    /**
     * APP_DIR is stored as given while every other entry is resolved by addPath. Iteration follows
     * insertion order, and a later addPath that resolves to an existing key replaces its type but
     * keeps its original position.
     */
    public static HashMap<String, Integer> getPathTypes() {
        if (pathTypes == null) {
            pathTypes = new LinkedHashMap<>();
            // Storage root with a trailing separator, so relative paths can be appended directly.
            String ext = AppContext.getInstance().getStorageInfo().getRootPath() + File.separator;
            pathTypes.put(AppPaths.APP_DIR, 0);
            addPath(ext, "tencent/MicroMsg/Download", 0);
            addPath(ext, "tencent/QQfile_recv", 0);
            addPath(ext, "tencent/QQLitefile_recv", 0);
            addPath(ext, "Android/data/com.tencent.mobileqq/tencent/QQfile_recv", 0);
            addPath(ext, "tencent/QQmail/attachment", 0);
            addPath(ext, "tencent/QQifile_recv", 0);
            addPath(ext, "tencent/TIMfile_recv", 0);
            addPath(ext, "Yixin/file", 0);
            addPath(ext, "Yixin/mail", 0);
            addPath(ext, "UCDownloads", 0);
            addPath(ext, "UCDownloadsHD", 0);
            addPath(ext, "QQBrowser/文档", 0);
            addPath(ext, "MxBrowser/Downloads", 0);
            addPath(ext, "kbrower_fast/download", 0);
            addPath(ext, "360Chrome/download", 0);
            addPath(ext, "baidu/flyflow/downloads", 0);
            addPath(ext, "Android/data/com.tencent.androidqqmail/cache/attachment", 0);
            addPath(ext, "yahoo mail/attachments", 0);
            addPath(ext, "Android/data/com.my.mail/cache/attachments", 0);
            addPath(ext, "Netease/163mail", 0);
            addPath(ext, "Netease/Mail", 0);
            addPath(ext, "微云保存的文件", 0);
            addPath(ext, "Android/data/com.dropbox.android/files", 0);
            addPath(ext, "Android/data/com.google.android.apps.docs/files", 0);
            addPath(ext, "Android/data/com.evernote/files/Temp/Shared", 0);
            addPath(ext, "BaiduNetdisk", 0);
            addPath(ext, "我的快盘", 0);
            addPath(ext, "Android/data/com.adobe.reader/files", 0);
            addPath(ext, "Android/data/com.microsoft.office.officehub/files", 0);
            addPath(ext, "Android/data/com.google.android.apps.docs.editors.sheets/files", 0);
            addPath(ext, "Android/data/com.google.android.apps.docs.editors.slides/files", 0);
            addPath(ext, "Android/data/com.infraware.office.link/files", 0);
            addPath(ext, "Android/data/com.mobisystems.office/files", 0);
            addPath(ext, "Android/data/com.google.android.apps.docs.editors.docs/files", 0);
            addPath(ext, "download", 0);
            addPath(ext, "DuoKan/Downloads", 0);
            addPath(ext, "Android/obb/com.xunlei.downloadprovider", 0);
            addPath(ext, "iReader", 0);
            addPath(ext, "zapya/misc", 0);
            addPath(ext, "Android/data/com.amazon.kindle/files", 0);
            addPath(ext, "Android/data/com.utorrent.client/files/Download", 0);
            addPath(ext, "beam", 0);
            addPath(ext, "qiezi/files", 0);
            addPath(ext, ".desktop", 0);
            Logger.debug(TAG, "getBwMap () > BWListParamUtil.getParamWhiteList()");
            // Server paths get type 0 after the built-in type-0 entries; a null or empty list adds
            // nothing, and empty strings are skipped.
            List<String> whiteListPaths = WhiteListParamUtil.getWhiteListPaths();
            if (whiteListPaths != null && whiteListPaths.size() > 0) {
                for (String wp : whiteListPaths) {
                    Logger.debug(TAG, "getBwMap ()  > path=" + wp);
                    if (!TextUtils.isEmpty(wp)) {
                        addPath(ext, wp, 0);
                    }
                }
            }
            // These type 2 and type 1 entries come after the server paths, so a server path that
            // resolves to one of these folders ends up with their type.
            addPath(ext, "Android/data/com.qzone/cache/image", 2);
            addPath(ext, "tencent/MicroMsg", 1);
            addPath(ext, "tencent/MobileQQ", 1);
            addPath(ext, "tencent/msflogs/com/tencent/mobileqq", 1);
            addPath(ext, "autonavi", 1);
            addPath(ext, "autonavidata50", 1);
            addPath(ext, "mipush", 1);
            addPath(ext, "Android/data/com.tencent.news", 1);
            addPath(ext, "Android/data/com.zhihu.android", 1);
            addPath(ext, "BaiduMap", 1);
            // A second root: the first stored storage path that exists, or a fixed SD card path.
            String extSd = getStoredPath();
            addPath(extSd, "BaiduMap", 1);
            addPath(extSd, "autonavidata50", 1);
            addPath(extSd, "Android/data/com.zhihu.daily.android", 1);
        }
        return pathTypes;
    }

    // First stored storage path that exists, else the default external SD card path
    private static String getStoredPath() {
        // Any exception from the database query is printed and ignored, falling back to the fixed
        // path.
        try {
            ArrayList<FileItem> storages = FileDbController.queryStorageList(AppContextHolder.getContext2());
            if (storages != null) {
                for (Iterator it = storages.iterator(); it.hasNext(); ) {
                    String path = ((FileItem) it.next()).getPath();
                    if (new File(path).exists()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "/storage/extSdCard/";
    }

    private static void addPath(String ext, String path, int type) {
        String realPath = resolvePath(ext, path);
        if (!TextUtils.isEmpty(realPath)) {
            pathTypes.put(realPath, type);
        }
    }
}
