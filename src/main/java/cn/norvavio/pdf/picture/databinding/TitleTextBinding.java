/*
 * Exposes one final, non-null TextView named title, assigned once from the subclass constructor.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Takes the TextView after the standard binding arguments.
   */
  protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }
}
