/*
 * An abstract binding with no view fields; it only forwards the component, root and field count to
 * ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerBaseBinding extends ViewDataBinding {
  protected ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
