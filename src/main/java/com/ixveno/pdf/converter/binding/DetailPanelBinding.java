package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.home2.HomeViewModel;

/**
 * Converter menu panel: eight clickable views, a title and an ad container. Clicks are routed to
 * the detail view model.
 */
public abstract class DetailPanelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View footerView;
    @NonNull
    public final View itemFive;
    @NonNull
    public final View itemFour;
    @NonNull
    public final View itemOne;
    @NonNull
    public final View itemSeven;
    @NonNull
    public final View itemSix;
    @NonNull
    public final View itemThree;
    @NonNull
    public final View itemTwo;
    @NonNull
    public final TextView titleView;
    /**
     * Read when a click happens, not when it is bound; a model set later still receives clicks.
     */
    @Bindable
    protected HomeViewModel detailViewModel;

    protected DetailPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, View itemOne, View itemTwo, View itemThree, View itemFour, View itemFive, View itemSix, View itemSeven, TextView titleView, View footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.titleView = titleView;
        this.footerView = footerView;
    }

    /**
     * The implementation flags bit 2 and schedules a rebind, so the title text follows the new
     * model.
     */
    public abstract void setDetailViewModel(@Nullable HomeViewModel homeViewModel);

    /**
     * Null until set. While it is null, clicks on the items do nothing.
     */
    @Nullable
    public HomeViewModel getDetailViewModel() {
        return this.detailViewModel;
    }
}
