package cn.norvavio.pdf.share.common.model;

import android.view.View;

/**
 * One entry of a {@link cn.norvavio.pdf.share.common.view.FlowScrollView}: its title and icon
 * (-1 keeps the layout's own), an optional top-right badge, and what a click on it does.
 */
public abstract class FlowItem implements View.OnClickListener {

    private final int titleRes;
    private final int iconRes;
    public int topRightIconRes = -1;
    public boolean showTopRightIcon;
    protected View itemView;

    public FlowItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
