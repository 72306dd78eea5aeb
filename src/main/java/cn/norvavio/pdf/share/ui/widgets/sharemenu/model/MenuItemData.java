package cn.norvavio.pdf.share.ui.widgets.sharemenu.model;

import android.graphics.drawable.Drawable;

/**
 * One app in a share menu: its activity (package and class), its name and icon. An entry with no
 * package or class (a cloud target, "more") has only a title and an icon.
 */
public class MenuItemData {

    private String packageName;
    private String className;
    private String title;
    private Drawable icon;

    public MenuItemData() {
    }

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

    public String getActivityName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
