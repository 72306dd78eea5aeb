/*
 * Process-wide holder for the file paths picked for conversion or sharing, created lazily with
 * double-checked locking on a volatile field. Callers add and remove paths as items are toggled,
 * read copies through getPaths, and call release when the screen ends. After release, the next
 * getInstance builds a fresh, empty instance.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.content.Context;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.converter.ConverterLauncher;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class SelectedDocuments {
    private static volatile SelectedDocuments instance;
    private ArrayList<String> paths = new ArrayList<>();

    private SelectedDocuments() {}

    public static SelectedDocuments getInstance() {
        if (instance == null) {
            synchronized (SelectedDocuments.class) {
                if (instance == null) {
                    instance = new SelectedDocuments();
                }
            }
        }
        return instance;
    }

    private void clearConverterCache(Context context) {
        ConverterLauncher.undoPrivilege(context);
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
    }

    /**
     * Only paths that exist on disk are added, and a path already present is not added twice.
     */
    public void addPath(Context context, String p) {
        if (FileUtil2.exists(p)) {
            if (!paths.contains(p)) {
                paths.add(p);
            }
        }
    }

    public void clearPaths() {
        paths.clear();
    }

    public boolean containsPath(String p) {
        return paths.contains(p);
    }

    /**
     * Paths that no longer exist on disk are ignored even if listed. The converter privilege is
     * undone only when an entry was actually removed.
     */
    public void removePath(Context context, String p) {
        if (!FileUtil2.exists(p)) {
            return;
        }
        if (paths.remove(p)) {
            clearConverterCache(context);
        }
    }

    public void release() {
        if (paths != null) {
            paths.clear();
        }
        paths = null;
        instance = null;
    }

    /**
     * Always returns a new list, so callers cannot change the stored selection through it.
     */
    public ArrayList<String> getPaths() {
        ArrayList<String> pds = new ArrayList<>(paths.size());
        if (paths.isEmpty()) {
            return pds;
        }
        pds.addAll(paths);
        return pds;
    }

    /**
     * The selection is copied into the route extras before it is cleared, so the share screen
     * still receives every path.
     */
    public void openWifiShare(Context context) {
        AnalyticsReporter.getInstance().setSource("tool");
        ArrayList<String> pathList = getPaths();
        ARouter.getInstance().build("/wifi/wifiShare/WifiSendActivity")
                .withStringArrayList("EXTRA_FILE_PATHS", pathList)
                .withTransition(R.anim.file_redar_activity_anim_enter, R.anim.file_redar_activity_anim_exit)
                .navigation(context);
        clearPaths();
    }
}
