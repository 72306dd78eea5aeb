package cn.norvavio.pdf.share.ui.widgets.sharemenu.model;

import android.graphics.drawable.Drawable;

/**
 * One app in a share menu: its activity (package and class), its name and icon.
 */
public class MenuItemData {

    private final String packageName;
    private final String className;
    private final String title;
    private final Drawable icon;

    public MenuItemData(String packageName, String className, String title, Drawable icon) {
        this.packageName = packageName;
        this.className = className;
        this.title = title;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
