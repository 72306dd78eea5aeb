/*
 * Abstract BoundLayoutBinding that holds a FrameLayout, a RelativeLayout and a divider view, each
 * assigned once in the protected constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class ContainerBinding extends BoundLayoutBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout relativeContainer;

  /**
   * relativeContainer comes before divider here, unlike the field order, so subclasses must match
   * this signature by position.
   */
  protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, RelativeLayout relativeContainer, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.relativeContainer = relativeContainer;
    this.divider = divider;
  }
}
