/*
 * Browse-list button entry with a label, visible and selectable flags and a string resource title;
 * type code 2.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

import androidx.annotation.StringRes;

/**
 * 通用按钮样式
 */
public final class ButtonItem extends AbstractBrowseItem {
    public String label;
    public boolean visible;
    public boolean selectable;

    @StringRes
    public int titleRes;

    @Override
    public int type() {
        return 2;
    }
}
