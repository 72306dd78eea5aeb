/*
 * Concrete binding for the option item that connects three click targets to the item view model.
 * Setting the view model only sets bit 0x1 and notifies BR.itemViewModel. n() acts only on the 0x2
 * full-pass bit, attaching numbered PositionClickListener instances that onPositionClick maps back
 * to view-model methods, so the current view model is looked up at the moment of each click.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.BR;
import cn.norvavio.pdf.converter.library.click.PositionClickListener;
import cn.norvavio.pdf.converter.library.click.PositionClickListener.PositionClickCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.Convert2PicPreviewViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class ItemPdfOptionBindingImpl extends ItemPdfOptionBinding implements PositionClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =
          null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout optionLayout;

  @NonNull
  private final LinearLayout actionLayout;

  @Nullable
  private final android.view.View.OnClickListener descriptionClickListener;

  @Nullable
  private final android.view.View.OnClickListener rootClickListener;

  @Nullable
  private final android.view.View.OnClickListener titleClickListener;

  /**
   * 0x1 marks that itemViewModel was set and 0x2 a full pass; -1 keeps every bit set until the
   * first n().
   */
  private long mDirtyFlags = -1L;

  public ItemPdfOptionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemPdfOptionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 4 is rootLayout, 2 is titleText and 3 is descriptionText; slots 0 and 1 are the option
    // and action layouts, kept privately, for five slots in all.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.rootLayout.setTag(null);
    this.optionLayout = (LinearLayout) bindings[0];
    this.optionLayout.setTag(null);
    this.actionLayout = (LinearLayout) bindings[1];
    this.actionLayout.setTag(null);
    this.titleText.setTag(null);
    this.descriptionText.setTag(null);
    P(root);
    // The numbers must match the cases in onPositionClick: 1 is the title, 2 the description and 3
    // the root.
    descriptionClickListener = new PositionClickListener(this, 2);
    rootClickListener = new PositionClickListener(this, 3);
    titleClickListener = new PositionClickListener(this, 1);
    C();
  }

  @Override
  public boolean B() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void C() {
    synchronized (this) {
      // Only 0x2, the bit n() tests, is set; any pending 0x1 from an earlier setter is
      // overwritten, since n() never reads it.
      mDirtyFlags = 2L;
    }
    L();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered (zero local fields), so no field change is ever handled.
    return false;
  }

  @Override
  public void setItemViewModel(@Nullable Convert2PicPreviewViewModel ItemViewModel) {
    this.itemViewModel = ItemViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemViewModel);
    super.L();
  }

  @Override
  protected void n() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Listeners are attached only on a full pass; a new itemViewModel needs no re-attach because
    // the listeners read the field when clicked.
    if ((dirtyFlags & 0x2L) != 0) {

      ViewBindingAdapters.setOnClick(this.rootLayout, this.rootClickListener);
      ViewBindingAdapters.setOnClick(this.titleText, this.titleClickListener);
      ViewBindingAdapters.setOnClick(this.descriptionText, this.descriptionClickListener);
    }
  }
  @Override
  public final void onPositionClick(int _sourcePosition, View callbackArg_0) {
    Convert2PicPreviewViewModel itemViewModel = null;
    // Each id calls the matching view-model method (1 title, 2 description, 3 root); a null view
    // model or an unknown id ignores the click.
    switch(_sourcePosition) {
      case 2: {
        itemViewModel = this.itemViewModel;
        // localize variables for thread safety
          // itemViewModel
        boolean itemViewModelJavaLangObjectNull = false;
          // itemViewModel != null
        itemViewModelJavaLangObjectNull = (itemViewModel) != (null);
        if (itemViewModelJavaLangObjectNull) {

          itemViewModel.onDescriptionClicked();
        }
        break;
      }
      case 3: {
        itemViewModel = this.itemViewModel;
        // localize variables for thread safety
          // itemViewModel
        boolean itemViewModelJavaLangObjectNull = false;
          // itemViewModel != null
        itemViewModelJavaLangObjectNull = (itemViewModel) != (null);
        if (itemViewModelJavaLangObjectNull) {

          itemViewModel.onRootClicked();
        }
        break;
      }
      case 1: {
        itemViewModel = this.itemViewModel;
        // localize variables for thread safety
          // itemViewModel
        boolean itemViewModelJavaLangObjectNull = false;
          // itemViewModel != null
        itemViewModelJavaLangObjectNull = (itemViewModel) != (null);
        if (itemViewModelJavaLangObjectNull) {

          itemViewModel.onTitleClicked();
        }
        break;
      }
    }
  }
}
