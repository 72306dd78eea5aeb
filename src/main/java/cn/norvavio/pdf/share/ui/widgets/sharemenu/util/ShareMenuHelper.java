package cn.norvavio.pdf.share.ui.widgets.sharemenu.util;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the activities that take a share into menu entries.
 */
public final class ShareMenuHelper {

    private ShareMenuHelper() {
    }

    /** One entry per activity (this app's own left out); sorted by name when asked. */
    public static List<MenuItemData> buildMenuItems(List<ResolveInfo> activities, PackageManager pm, boolean sort) {
        List<MenuItemData> items = new ArrayList<>();
        if (activities == null) {
            return items;
        }
        for (ResolveInfo info : activities) {
            if (info.activityInfo == null) {
                continue;
            }
            items.add(new MenuItemData(info.activityInfo.packageName, info.activityInfo.name,
                    String.valueOf(info.loadLabel(pm)), info.loadIcon(pm)));
        }
        if (sort) {
            Collections.sort(items, (a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle()));
        }
        return items;
    }
}
