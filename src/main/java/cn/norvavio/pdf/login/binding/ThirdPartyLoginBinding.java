/*
 * Stores references to the three button text views of a third-party login layout;
 * ThirdPartyLoginBindingImpl passes them in dropbox, facebook, twitter order.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThirdPartyLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView dropboxButton;

  @NonNull
  public final TextView facebookButton;

  @NonNull
  public final TextView twitterButton;

  /**
   * All three views are TextViews, so a wrong argument order compiles and silently swaps the
   * fields.
   */
  protected ThirdPartyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dropboxButton, TextView facebookButton, TextView twitterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropboxButton = dropboxButton;
    this.facebookButton = facebookButton;
    this.twitterButton = twitterButton;
  }
}
