/*
 * Holds typed references to a login screen's views: a toolbar, nested frame and linear containers,
 * an app-name text, a login-switch row and bottom text. The class only stores what its constructor
 * receives, and LoginBindingImpl resolves the views and passes them in.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomDesc;

  @NonNull
  public final LinearLayout changeLogin;

  @NonNull
  public final FrameLayout loginRoot;

  @NonNull
  public final LinearLayout loginContent;

  @NonNull
  public final FrameLayout pdfUserLoginContent;

  @NonNull
  public final KSToolbar toolbar;

  @NonNull
  public final TextView appName;

  /**
   * Arguments are stored as given; several share a type, so passing them in the wrong order
   * compiles but swaps the fields.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomDesc, LinearLayout changeLogin, FrameLayout loginRoot,
      LinearLayout loginContent, FrameLayout pdfUserLoginContent, KSToolbar toolbar,
      TextView appName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDesc = bottomDesc;
    this.changeLogin = changeLogin;
    this.loginRoot = loginRoot;
    this.loginContent = loginContent;
    this.pdfUserLoginContent = pdfUserLoginContent;
    this.toolbar = toolbar;
    this.appName = appName;
  }
}
