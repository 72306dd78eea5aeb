/*
 * Fills SearchFolderBaseBinding for a layout with a root LinearLayout, a FrameLayout container, a
 * KSToolbar, an EmptyRecyclerView and a ViewStub for the empty state. It has no variables and no
 * observed fields, so the bit from invalidateAll is the only dirty state. Each pass only runs the
 * empty-state binding once the stub has inflated one.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class SearchFolderEmptyBindingImpl extends SearchFolderBaseBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable private static final SparseIntArray sViewsWithIds;
  static {
    // Three ids map to slots 2, 3 and 4 (toolbar, list and stub); slots 0 and 1 are the root and
    // the container.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297419, 2);
    sViewsWithIds.put(2131297188, 3);
    sViewsWithIds.put(2131296663, 4);
  }
  // views
  @NonNull private final LinearLayout root;
  @NonNull private final FrameLayout container;
  private long mDirtyFlags = -1;

  public SearchFolderEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is accepted here, so setting any variable id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared without being read because no view in this layout depends on them.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    if (this.emptyStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.emptyStub.getBinding());
    }
  }

  private SearchFolderEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[4])
            , (EmptyRecyclerView) bindings[3]
            , (KSToolbar) bindings[2]
            );
    // Attaches the proxy to this binding, so a binding inflated from the stub is tied to it.
    this.emptyStub.setContainingBinding(this);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.container = (FrameLayout) bindings[1];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
