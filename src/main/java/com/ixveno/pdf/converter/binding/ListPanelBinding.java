/*
 * Base binding for a list panel holding a recycler view, a floating action button, three container
 * layouts and an empty-state stub, plus one bindable ConverterListViewModel. The implementing
 * subclass passes the resolved views to the constructor and implements setViewModel, which stores
 * the model and schedules a rebind. getViewModel just returns the stored field.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixveno.pdf.converter.clean.ConverterListViewModel;

public abstract class ListPanelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final LinearLayout linearContainer;
    @NonNull
    public final ConstraintLayout constraintContainer;
    /**
     * The empty-state view is reached through this proxy, and only after the stub has been
     * inflated.
     */
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Null until setViewModel is called; the implementation reads it when wiring the button click.
     */
    @Bindable
    protected ConverterListViewModel viewModel;

    protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frameContainer, LinearLayout linearContainer,
        ConstraintLayout constraintContainer, ViewStubProxy emptyStub, FloatingActionButton fab,
        RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.constraintContainer = constraintContainer;
        this.emptyStub = emptyStub;
        this.fab = fab;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable ConverterListViewModel converterListViewModel);

    @Nullable
    public ConverterListViewModel getViewModel() {
        return viewModel;
    }
}
