/*
 * Abstract data-binding parent whose constructor only forwards the binding component, root view
 * and observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {
  protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
