package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Item layout with no variables. The binding only exposes views and has nothing to rebind.
 */
public abstract class DocumentItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView iconView;
    @NonNull
    public final TextView layout;

    protected DocumentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView imageView, LinearLayout container, TextView iconView, TextView layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.iconView = iconView;
        this.layout = layout;
    }

}
