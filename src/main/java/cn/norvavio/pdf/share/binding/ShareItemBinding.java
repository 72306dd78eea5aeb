/*
 * Types the share menu row's layout, icon and title views and holds the row's MenuItemData. Unlike
 * the other bindings here, it extends ViewDataBinding directly, and its Impl decides how setItem
 * applies the data.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;

/**
 * Binding of layout share_item_layout: one app of the share menu (icon and name).
 */
public abstract class ShareItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;

    /**
     * Read by getItem; it stays null until a subclass assigns it.
     */
    @Bindable
    protected MenuItemData item;

    protected ShareItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout layout, ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.layout = layout;
        this.icon = icon;
        this.title = title;
    }

    public abstract void setItem(@Nullable MenuItemData item);

    @Nullable
    public MenuItemData getItem() {
        return item;
    }
}
