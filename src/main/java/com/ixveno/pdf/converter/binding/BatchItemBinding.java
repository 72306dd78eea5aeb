/*
 * Abstract view binding for a batch row. It holds seven views, which a subclass constructor passes
 * in once, and a bindable ConvertSelectViewModel that subclasses store in setBatchItem and the
 * getter reads back.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixveno.pdf.converter.convert.ui.select.ConvertSelectViewModel;

public abstract class BatchItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView title;
    /**
     * Stays null until a subclass's setBatchItem assigns it. It is protected so that
     * implementation can write it directly.
     */
    @Bindable
    protected ConvertSelectViewModel batchItem;

    /**
     * The views arrive already located from the inflated layout. localFieldCount goes unchanged to
     * ViewDataBinding, which sizes its table of observed fields by it.
     */
    protected BatchItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, LinearLayout content, LinearLayout action, LinearLayout footer, RecyclerView list, View divider, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = icon;
        this.contentLayout = content;
        this.actionLayout = action;
        this.footerLayout = footer;
        this.itemList = list;
        this.divider = divider;
        this.title = title;
    }

    @Nullable
    public ConvertSelectViewModel getBatchItem() {
        return batchItem;
    }

    public abstract void setBatchItem(@Nullable ConvertSelectViewModel batchItem);
}
