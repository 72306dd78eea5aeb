/*
 * Concrete binding for the model item layout. Views are found through the ids in sViewsWithIds,
 * and there are no variables or observables, so setVariable rejects every id and executeBindings
 * only clears the dirty mask.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class ItemPdfModelBindingImpl extends ItemPdfModelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =
          null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the tagged root FrameLayout; these three id-only views take slots 1 to 3 of the
    // four-slot bindings array.
    sViewsWithIds.put(R.id.iv_model_image, 1);
    sViewsWithIds.put(R.id.tv_model_des, 2);
    sViewsWithIds.put(R.id.rl_pdf_model_selected, 3);
  }

  @NonNull
  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ItemPdfModelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemPdfModelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Note the slot order: the selected icon is slot 3 and the description text is slot 2,
    // matching the ids above.
    super(bindingComponent, root, 0
        , (KImageView) bindings[1]
        , (ImageView) bindings[3]
        , (TextView) bindings[2]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
      // One bit covers the whole layout; hasPendingBindings stays true until executeBindings
      // clears it.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, telling the caller that no variable was accepted.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
