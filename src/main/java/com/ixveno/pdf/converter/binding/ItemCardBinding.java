/*
 * Base binding for a card row, giving public final references to its root layout, title and
 * subtitle text, icon, divider, and a badge image inside its own container. It declares no
 * bindable variables. A subclass resolves the views and hands them to the constructor, which
 * forwards the binding component, root and slot count to ViewDataBinding.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, TextView titleView, TextView subtitleView, ImageView iconView, View dividerView, ImageView badgeView, FrameLayout badgeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.badgeView = badgeView;
        this.badgeContainer = badgeContainer;
    }
}
