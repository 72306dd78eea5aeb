/*
 * Holds typed references to a list screen's views (a recycler view, a search button, a toolbar and
 * an empty-state stub) so callers reach them without id lookups. The constructor forwards the
 * binding component, root and observable-slot count to ViewDataBinding and stores each view.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public abstract class ConverterListBase extends ViewDataBinding {
    @NonNull
    public final EmptyRecyclerView recyclerView;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final ViewStubProxy emptyLayout;
    @NonNull
    public final Toolbar toolbar;

    protected ConverterListBase(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy emptyLayout, EmptyRecyclerView recyclerView, ImageView searchButton, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.searchButton = searchButton;
        this.toolbar = toolbar;
    }
}
