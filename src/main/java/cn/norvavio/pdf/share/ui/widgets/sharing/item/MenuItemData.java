package cn.norvavio.pdf.share.ui.widgets.sharing.item;

import android.graphics.drawable.Drawable;

/**
 * A share menu entry under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData}.
 */
public class MenuItemData extends cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData {
    public MenuItemData() {
    }

    public MenuItemData(String packageName, String className, String title, Drawable icon) {
        super(packageName, className, title, icon);
    }
}
