/*
 * Holds the option layout's six views and its BatchItemViewModel variable. A subclass passes the
 * views into the constructor, which stores each one in a final field, and supplies setBatchItem.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.convert.ui.batchconversion.BatchItemViewModel;

public abstract class ConvertOptionBinding extends ViewDataBinding {
    /**
     * Stays null until setBatchItem is called. This class has no getter for it.
     */
    @Bindable
    protected BatchItemViewModel batchItem;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView labelText;
    /**
     * The parameter names differ from the fields: iconButton is stored as iconView, moreIcon as
     * arrowView, optionsDivider as divider and doneText as labelText. Arguments must therefore
     * follow this order, not the field names.
     */
    protected ConvertOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ImageView iconButton
        , ImageView moreIcon
        , LinearLayout optionLayout
        , View optionsDivider
        , TextView doneText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconButton;
        this.arrowView = moreIcon;
        this.optionLayout = optionLayout;
        this.divider = optionsDivider;
        this.labelText = doneText;
    }
    public abstract void setBatchItem(@Nullable BatchItemViewModel batchItem);
}
