/*
 * Binds a layout that has no variables; it only hands a toolbar, an icon, an EmptyRecyclerView and
 * a ViewStub-backed empty layout to ConverterListBase. setVariable and onFieldChange always return
 * false, so after construction the only dirty bit comes from invalidateAll. Each pass clears the
 * flags and forwards to the empty layout's binding once the stub has produced one.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public class FileListBindingImpl extends ConverterListBase {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    // Four view ids map to slots 1 to 4; slot 4 holds a ViewStub, which the constructor wraps in a
    // ViewStubProxy.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297419, 1);
    sViewsWithIds.put(2131297265, 2);
    sViewsWithIds.put(2131297188, 3);
    sViewsWithIds.put(2131296663, 4);
  }

  @NonNull private final ConstraintLayout root;

  private long mDirtyFlags = -1;

  public FileListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // getBinding stays null until the stub is inflated, so nothing is forwarded before then.
    if (this.emptyLayout.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.emptyLayout.getBinding());
    }
  }

  private FileListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, new ViewStubProxy((ViewStub) bindings[4]),
        (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[3],
        (android.widget.ImageView) bindings[2], (androidx.appcompat.widget.Toolbar) bindings[1]);
    // Ties the binding inflated from the stub to this binding as its container.
    this.emptyLayout.setContainingBinding(this);
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
