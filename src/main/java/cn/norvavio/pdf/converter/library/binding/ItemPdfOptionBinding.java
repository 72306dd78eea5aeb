/*
 * Abstract binding for a PDF option item. It holds final references to its root layout, title and
 * description text, and a bindable Convert2PicPreviewViewModel whose setter the subclass
 * implements.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.pdf2pic.preview.Convert2PicPreviewViewModel;

public abstract class ItemPdfOptionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Read by the subclass at click time to forward title, description and root clicks; it may be
   * null.
   */
  @Bindable
  protected Convert2PicPreviewViewModel itemViewModel;

  protected ItemPdfOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView titleText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  public abstract void setItemViewModel(
      @Nullable Convert2PicPreviewViewModel itemViewModel);
}
