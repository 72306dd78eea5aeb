package cn.norvavio.pdf.share.ui.widgets.chooser.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.norvavio.pdf.share.ui.widgets.chooser.bean.ResolveItem;

import java.util.List;

/**
 * Turns the package manager's matches for an intent into chooser items.
 */
public final class ResolveInfoUtils {

    private ResolveInfoUtils() {
    }

    /** Adds one item per matching activity to {@code items}; icons are loaded only when asked. */
    public static void fillResolveItems(List<ResolveItem> items, List<ResolveInfo> infos, PackageManager pm, boolean loadIcons) {
        for (ResolveInfo info : infos) {
            ActivityInfo activity = info.activityInfo;
            if (activity == null) {
                continue;
            }
            items.add(new ResolveItem(activity.packageName, activity.name, info.loadLabel(pm),
                    loadIcons ? info.loadIcon(pm) : null));
        }
    }
}
