/*
 * Holds the view handles and the bound view model for the batch conversion layout. A subclass
 * passes eleven views to the constructor, which stores each one in a final field, so the fields
 * point at the same views for the life of the binding. The model sits in a protected field that
 * subclasses write through the abstract setter and that the getter reads back.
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

import cn.norvavio.business.ui.AdLayout;
import com.ixveno.pdf.converter.convert.ui.batchconversion.ConvertViewModel;

public abstract class BatchConversionBinding extends ViewDataBinding {
    @Bindable
    protected ConvertViewModel batchConversion;
    @NonNull
    public final AdLayout adLayout;
    @NonNull
    public final ImageView iconButton;
    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final LinearLayout thirdRow;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView countText;
    /**
     * The first three arguments go straight to ViewDataBinding. The remaining views are stored in
     * the matching fields in the order given, so a subclass must pass them in exactly this order.
     */
    protected BatchConversionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AdLayout adLayout
        , ImageView iconButton
        , ImageView expandIcon
        , ImageView moreIcon
        , LinearLayout firstRow
        , LinearLayout secondRow
        , LinearLayout thirdRow
        , RecyclerView recyclerView
        , View divider
        , TextView summaryText
        , TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLayout = adLayout;
        this.iconButton = iconButton;
        this.expandIcon = expandIcon;
        this.moreIcon = moreIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.summaryText = summaryText;
        this.countText = countText;
    }
    /**
     * Null is accepted. The shown implementation then reads every observable as absent, which
     * gives false booleans and a null status message.
     */
    public abstract void setBatchConversion(@Nullable ConvertViewModel batchConversion);

    @Nullable
    public ConvertViewModel getBatchConversion() {
        return batchConversion;
    }
}
