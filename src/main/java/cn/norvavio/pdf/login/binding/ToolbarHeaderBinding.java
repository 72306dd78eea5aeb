/*
 * Holds references to a header's toolbar, user image and three text views, passed in by
 * ToolbarHeaderBindingImpl; it adds no behavior beyond storing them.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarHeaderBinding extends ViewDataBinding {
  @NonNull
  public final KSToolbar toolbar;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final AppCompatImageView userHeader;

  /**
   * The three TextView parameters are matched by position only; ToolbarHeaderBindingImpl fills
   * headerTitle, headerSubtitle and logoutText from slots 3, 4 and 5.
   */
  protected ToolbarHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KSToolbar toolbar, TextView headerTitle, TextView headerSubtitle, TextView logoutText,
      AppCompatImageView userHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.logoutText = logoutText;
    this.userHeader = userHeader;
  }
}
