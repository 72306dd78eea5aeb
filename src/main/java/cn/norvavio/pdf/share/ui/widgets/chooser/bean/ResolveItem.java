package cn.norvavio.pdf.share.ui.widgets.chooser.bean;

import android.graphics.drawable.Drawable;

import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;

/**
 * One app activity that can take an intent, as the chooser lists it (a share-menu entry).
 */
public class ResolveItem extends MenuItemData {

    public ResolveItem(String packageName, String className, CharSequence label, Drawable icon) {
        super(packageName, className, label == null ? null : label.toString(), icon);
    }
}
