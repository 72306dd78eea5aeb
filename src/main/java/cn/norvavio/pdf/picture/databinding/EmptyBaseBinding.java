/*
 * An abstract binding with no view fields; it forwards only the component, root and field count to
 * its parent.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBaseBinding extends ViewDataBinding {
  protected EmptyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
