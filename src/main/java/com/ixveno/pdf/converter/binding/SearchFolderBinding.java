/*
 * Holds the view handles for a layout with an empty-state stub, an EmptyRecyclerView, a title
 * TextView and a KSToolbar, plus a bindable SearchViewModel that subclasses store and bind through
 * setViewModel.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.ixveno.pdf.converter.main.history.converterFolder.search.SearchViewModel;

public abstract class SearchFolderBinding extends ViewDataBinding {
  @NonNull public final ViewStubProxy emptyStub;

  @NonNull public final EmptyRecyclerView recyclerView;

  @NonNull public final TextView titleText;

  @NonNull public final KSToolbar toolbar;

  @Bindable protected SearchViewModel viewModel;

  /**
   * The textView parameter is stored as titleText; the subclass writes the model's htmlText into
   * that view.
   */
  protected SearchFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy emptyStub, EmptyRecyclerView recyclerView, TextView textView, KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStub = emptyStub;
    this.recyclerView = recyclerView;
    this.titleText = textView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SearchViewModel item);
}
