/*
 * Declares the binding for a file list row: five view references fixed at construction and a
 * bindable SelectFileItemViewModel that subclasses push into those views. Subclasses supply the
 * views and implement setConvertItem.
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

import com.ixveno.pdf.converter.convert.ui.select.SelectFileItemViewModel;

public abstract class ConvertItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    /**
     * Subclasses read this when they rebind. It stays null until setConvertItem is called.
     */
    @Bindable
    protected SelectFileItemViewModel convertItem;

    /**
     * The component, root and observable slot count go to ViewDataBinding, which sizes its
     * listener slots from the count. Each view is stored exactly as passed.
     */
    protected ConvertItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftIcon, ImageView rightIcon, LinearLayout container, TextView title, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setConvertItem(@Nullable SelectFileItemViewModel convertItem);
}
