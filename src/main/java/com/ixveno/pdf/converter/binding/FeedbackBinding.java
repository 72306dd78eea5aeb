/*
 * Declares the views and the bindable FeedbackItemViewModel of one item layout, and leaves
 * setViewModel to a subclass that fills those views. The constructor stores each view it receives
 * and passes the root and the observed-field count to the base class.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.main.feedback.c.FeedbackItemViewModel;

public abstract class FeedbackBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final RelativeLayout itemLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    /**
     * Bindable property; a subclass assigns it in setViewModel and reads it while binding.
     */
    @Bindable
    protected FeedbackItemViewModel viewModel;

    protected FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, ImageView iconView, LinearLayout headerLayout, RelativeLayout itemLayout, TextView titleText, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.iconView = iconView;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    public abstract void setViewModel(@Nullable FeedbackItemViewModel viewModel);
}
