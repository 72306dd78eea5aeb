package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of an outline or bookmark row (layout pdf_reader_outline_bookmark_item_layout): the row,
 * its title, its icon (expand arrow or bookmark) and the divider under it.
 */
public abstract class OutlineItemBinding extends BoundLayoutBinding {
    @NonNull
    public final View itemLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final View divider;

    protected OutlineItemBinding(Object bindingComponent, View root, int localFieldCount,
            View itemLayout, TextView titleView, ImageView iconView, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.divider = divider;
    }
}
