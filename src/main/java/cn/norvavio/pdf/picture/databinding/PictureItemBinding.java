/*
 * Keeps final, non-null references to a RoundImageView, an ImageView, the FrameLayout around them
 * and a TextView, all supplied by the subclass constructor.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class PictureItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView image;

  @NonNull
  public final ImageView imageRadio;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final TextView num;

  /**
   * The parameter order differs from the field order, so subclasses must follow this list.
   */
  protected PictureItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView image, ImageView imageRadio, FrameLayout itemContainer, TextView num) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.imageRadio = imageRadio;
    this.itemContainer = itemContainer;
    this.num = num;
  }
}
