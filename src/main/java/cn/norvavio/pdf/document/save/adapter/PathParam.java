package cn.norvavio.pdf.document.save.adapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of the save-location lists: a section title (viewType 4 local, -1 cloud) or a location
 * (viewType 0) with its icon, name, folder and type code.
 */
public class PathParam {
    public int viewType;
    @DrawableRes
    public int iconRes;
    @StringRes
    public int nameRes;
    public String path;
    public int type;

    public PathParam(int viewType) {
        this.viewType = viewType;
        this.type = viewType;
    }

    public PathParam(@DrawableRes int iconRes, @StringRes int nameRes, int type) {
        this(iconRes, nameRes, null, type);
    }

    public PathParam(@DrawableRes int iconRes, @StringRes int nameRes, String path, int type) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.path = path;
        this.type = type;
    }
}
