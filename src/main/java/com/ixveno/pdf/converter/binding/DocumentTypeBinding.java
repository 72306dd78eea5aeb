/*
 * Abstract base for a list binding with a swipe-to-refresh container, an EmptyRecyclerView and a
 * ViewStub for the empty state, all exposed as final fields. The concrete subclass sets them
 * through the protected constructor and implements setViewModel. No getter for the view model is
 * declared.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import com.ixveno.pdf.converter.main.document.type.DocumentTypeViewModel;

public abstract class DocumentTypeBinding extends ViewDataBinding {
    @NonNull
    public final ViewStubProxy emptyLayout;
    @NonNull
    public final EmptyRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The subclass reads this in executeBindings, both for its loading flag and as the refresh
     * listener.
     */
    @Bindable
    protected DocumentTypeViewModel viewModel;

    protected DocumentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ViewStubProxy emptyLayout, EmptyRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable DocumentTypeViewModel viewModel);

}
