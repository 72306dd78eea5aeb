/*
 * Holds three final view handles, assigned once by the constructor: a ViewStubProxy for the empty
 * state, an EmptyRecyclerView and a KSToolbar. No bindable variable is declared, so subclasses
 * have nothing to bind.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SearchFolderBaseBinding extends ViewDataBinding {
  @NonNull public final ViewStubProxy emptyStub;

  @NonNull public final EmptyRecyclerView recyclerView;

  @NonNull public final KSToolbar toolbar;

  protected SearchFolderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy emptyStub, EmptyRecyclerView recyclerView, KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStub = emptyStub;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
