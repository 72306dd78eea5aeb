/*
 * Binds a SearchViewModel to a layout with a title text, a KSToolbar, a list and an empty-state
 * stub. The model's htmlText observable field feeds the title text, and the model itself is handed
 * to the toolbar as its search input listener. setViewModel or a change in the observed field sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then snapshots the bits, refreshes
 * what they select and runs the empty-state binding if its stub has been inflated.
 */
package com.ixveno.pdf.converter.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.main.history.converterFolder.search.SearchViewModel;

public class SearchFolderBindingImpl extends SearchFolderBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable private static final SparseIntArray sViewsWithIds;
  static {
    // Two ids map to slots 4 and 5, the list and the ViewStub; slots 0 to 3 are read as the root,
    // toolbar, container and title.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.paytm.pgsdk.R.id.list_item, 4);
    sViewsWithIds.put(2131296663, 5);
  }
  // views
  @NonNull private final LinearLayout root;
  @NonNull private final FrameLayout container;
  /**
   * Bits: 0x1 means htmlText changed, 0x2 the view model was replaced, and 0x4 is the full refresh
   * set by invalidateAll.
   */
  private long mDirtyFlags = -1;

  public SearchFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSearchText((ObservableField<Spanned>) object
            , fieldId);
    }
    return false;
  }
  private boolean onChangeSearchText(ObservableField<Spanned> searchText
      , int fieldId) {
    // Only field id 0 marks the text dirty; any other id returns false and leaves the flags
    // untouched.
    if (fieldId == 0) {
      synchronized (this) {
      mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;

  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((SearchViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable SearchViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SearchViewModel viewModel = this.viewModel;
    Spanned viewModelSearchTextGet = null;
    ObservableField<Spanned> viewModelSearchText = null;

    // 0x7 covers all three bits, so any change re-reads htmlText and re-registers it as local
    // field 0.
    if ((dirtyFlags & 0x7L) != 0) {



      if (viewModel != null) {
        // read viewModel.htmlText
        viewModelSearchText = viewModel.htmlText;
      }
      updateRegistration(0, viewModelSearchText);


      if (viewModelSearchText != null) {
        // read viewModel.htmlText.get()
        viewModelSearchTextGet = viewModelSearchText.get();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(titleText, viewModelSearchTextGet);
    }
    // 0x6 skips a bare htmlText change (0x1), so the listener is set again only when the model is
    // replaced or everything is invalidated. A null model is passed through to the toolbar as it
    // is.
    if ((dirtyFlags & 0x6L) != 0) {
      toolbar.setOnSearchInputEventListener(viewModel);
    }

    // This runs only after the stub has inflated a binding; before that, getBinding returns null.
    if (this.emptyStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.emptyStub.getBinding());
    }
  }

  private SearchFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[5])
            , (EmptyRecyclerView) bindings[4]
            , (TextView) bindings[3]
            , (KSToolbar) bindings[1]
            );
    this.emptyStub.setContainingBinding(this);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.container = (FrameLayout) bindings[2];
    this.container.setTag(null);
    this.titleText.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
