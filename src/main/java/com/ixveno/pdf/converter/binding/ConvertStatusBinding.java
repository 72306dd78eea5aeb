/*
 * Holds the status layout's nine views and its BatchItemViewModel variable, leaving setBatchItem
 * to a subclass. The constructor stores each view in a final field under a name that often differs
 * from its parameter. A caller that matches by field name rather than by position will therefore
 * bind the wrong views.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.convert.ui.batchconversion.BatchItemViewModel;

public abstract class ConvertStatusBinding extends ViewDataBinding {
    /**
     * Stays null until setBatchItem is called. No getter is declared here.
     */
    @Bindable
    protected BatchItemViewModel batchItem;
    @NonNull
    public final AppCompatImageView statusIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatImageView actionIcon;
    @NonNull
    public final AppCompatImageView leadingIcon;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatImageView trailingIcon;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView percentText;
    /**
     * Mapping by position: cancelButton becomes statusIcon, detailText becomes titleText, icon
     * becomes actionIcon, progressIcon becomes leadingIcon, tip becomes detailText, loadingIcon
     * becomes trailingIcon, and statusText becomes percentText. progressBar and container keep
     * their names.
     */
    protected ConvertStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView cancelButton
        , TextView detailText
        , AppCompatImageView icon
        , AppCompatImageView progressIcon
        , TextView tip
        , ProgressBar progressBar
        , AppCompatImageView loadingIcon
        , FrameLayout container
        , TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusIcon = cancelButton;
        this.titleText = detailText;
        this.actionIcon = icon;
        this.leadingIcon = progressIcon;
        this.detailText = tip;
        this.progressBar = progressBar;
        this.trailingIcon = loadingIcon;
        this.container = container;
        this.percentText = statusText;
    }
    public abstract void setBatchItem(@Nullable BatchItemViewModel batchItem);
}
