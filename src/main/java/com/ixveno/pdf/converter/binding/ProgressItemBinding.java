/*
 * Holds references to a layout's four image views, three text views, progress bar and frame as
 * public final fields, so callers reach them without looking them up. Subclasses locate the views
 * and hand them to the constructor.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no bindable variables or observable handling; the slot count and any binding logic come
 * from subclasses.
 */
public abstract class ProgressItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView actionIcon;
    @NonNull
    public final AppCompatImageView backIcon;
    @NonNull
    public final AppCompatImageView shareIcon;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatImageView retryIcon;

    /**
     * Parameter order differs from field order: actionIcon, titleText, backIcon, shareIcon,
     * subtitleText, progressBar, retryIcon, contentFrame, footerText. Subclasses must pass views
     * in this order, because swapping views of the same type still compiles.
     */
    protected ProgressItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView actionIcon, TextView titleText, AppCompatImageView backIcon, AppCompatImageView shareIcon, TextView subtitleText, ProgressBar progressBar,AppCompatImageView retryIcon, FrameLayout contentFrame, TextView footerText) {
        // Only the component, root and slot count go to the base class. The nine views are stored
        // as given, with no checks or tag changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.actionIcon = actionIcon;
        this.shareIcon = shareIcon;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.retryIcon = retryIcon;
        this.contentFrame = contentFrame;
        this.footerText = footerText;
    }
}
