/*
 * Abstract binding for a model item layout. It stores final references to the model image, the
 * selected icon and the description text, which the subclass passes in after locating them by id.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ItemPdfModelBinding extends ViewDataBinding {
  @NonNull
  public final KImageView modelImage;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView descriptionText;

  protected ItemPdfModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KImageView modelImage, ImageView selectedIcon, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.modelImage = modelImage;
    this.selectedIcon = selectedIcon;
    this.descriptionText = descriptionText;
  }
}
