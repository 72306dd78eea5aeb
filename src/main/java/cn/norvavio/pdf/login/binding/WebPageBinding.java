/*
 * Holds a WebView, a toolbar and a bindable WebLoginViewModel for a web page layout;
 * WebPageBindingImpl implements setViewModel and pushes the model's title into the toolbar.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.view.viewmodel.WebLoginViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class WebPageBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  @NonNull
  public final KSToolbar toolbar;

  @Bindable
  protected WebLoginViewModel mViewModel;

  protected WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.toolbar = toolbar;
  }

  /**
   * Implementations take null; WebPageBindingImpl then clears the toolbar title on the next
   * rebind.
   */
  public abstract void setViewModel(@Nullable WebLoginViewModel viewModel);
}
