/*
 * Holds four views of a toolbar-and-list layout: a container, the list layout, its RecyclerView
 * and a KSToolbar. A subclass passes them to the constructor, which stores each in a final field.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarListBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final KSToolbar toolbar;
    /**
     * The views are stored in parameter order, so a subclass must pass container, listLayout,
     * recyclerView and toolbar in exactly this sequence.
     */
    protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , LinearLayout listLayout
        , RecyclerView recyclerView
        , KSToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
