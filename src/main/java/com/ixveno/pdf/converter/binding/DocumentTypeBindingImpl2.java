/*
 * Binds a DocumentTypeViewModel to a layout that includes a nested DocumentTypeBinding as its
 * content. The icon gets a PositionClickListener whose callback forwards taps to the view model's
 * onSearchClick. Every rebind also runs the nested binding. Pending state is the union of this
 * binding's dirty flags and the content binding's, and invalidateAll resets both.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.click.PositionClickListener;
import com.ixveno.pdf.converter.main.document.type.DocumentTypeViewModel;

public class DocumentTypeBindingImpl2 extends DocumentTypeBinding2 implements PositionClickListener.ItemClickCallback {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    // Registers one included layout under the root (index 0) and places it at slot 2 of the 4-slot
    // array that mapBindings fills; the constructor casts that slot to DocumentTypeBinding.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] {"pdf_converter_file_list"}, new int[] {2}, new int[] {2131493165});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297419, 3);
  }

  @NonNull private final ConstraintLayout root;

  @NonNull private final ImageView icon;

  /**
   * Created once in the constructor with id 1; it is the listener that is attached to the icon.
   */
  @Nullable private final android.view.View.OnClickListener callback;

  /**
   * Bits: 0x1 means the content binding changed, 0x2 the view model was replaced, and 0x4 is the
   * full refresh set by invalidateAll.
   */
  private long mDirtyFlags = -1;

  public DocumentTypeBindingImpl2(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (content.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4;
    }
    // Invalidating content as well means the executeBindingsOn call in executeBindings refreshes
    // it too.
    content.invalidateAll();
    requestRebind();
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeContent((DocumentTypeBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeContent(DocumentTypeBinding content, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((DocumentTypeViewModel) variable);
      return true;
    }
    return false;
  }

  @Override public void setViewModel(@Nullable DocumentTypeViewModel documentTypeViewModel) {
    this.viewModel = documentTypeViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  // Dispatches the icon click to the view model, if one is bound
  @Override public final void onItemClick(int sourceId, View view) {
    // The model is read once into a local, so the null check and the call use the same object.
    DocumentTypeViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.onSearchClick(view);
    }
  }

  @Override protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
    if ((dirtyFlags & 0x4L) != 0) {

      // The listener is attached only on a full refresh (0x4); setting the view model alone (0x2)
      // does not re-attach it.
      ViewBindingAdapters.setOnClick(this.icon, callback);
    }
    // This runs on every pass regardless of the flags, so pending work in the content binding is
    // flushed with each rebind of this one.
    ViewDataBinding.executeBindingsOn(content);
  }

  private DocumentTypeBindingImpl2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1,
        (DocumentTypeBinding) bindings[2],
        (Toolbar) bindings[3]);
    // Links content as a contained binding of this one, which pairs with the hasPendingBindings
    // and invalidateAll calls that reach into it.
    setContainedBinding(content);
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.icon = (android.widget.ImageView) bindings[1];
    this.icon.setTag(null);
    setRootTag(root);
    callback = new PositionClickListener(this, 1);
    invalidateAll();
  }
}
