/*
 * Holds the page-preview views (a preview image, a shadow image, a bar and a page number text)
 * plus one bindable page model, for subclasses such as PreviewPageNumBinding. The views are fixed
 * at construction. The model is written only through the abstract setPageItem, whose
 * implementation schedules the rebind.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class PreviewBottomBaseBinding extends ViewDataBinding {
  @NonNull
  public final KImageView previewImage;
  @NonNull
  public final KImageView shadowImage;
  @NonNull
  public final RelativeLayout bottomBar;
  @NonNull
  public final TextView pageNumText;
  @Bindable
  protected ObservableViewModel pageItem;

  protected PreviewBottomBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KImageView previewImage, KImageView shadowImage, RelativeLayout bottomBar,
      TextView pageNumText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
    this.shadowImage = shadowImage;
    this.bottomBar = bottomBar;
    this.pageNumText = pageNumText;
  }

  public abstract void setPageItem(@Nullable ObservableViewModel pageItem);
}
