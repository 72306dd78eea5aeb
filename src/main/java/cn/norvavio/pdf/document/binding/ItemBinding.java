/*
 * Abstract binding base holding a bindable MenuItemData item for subclasses; it only forwards its
 * constructor arguments to ViewDataBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.menu.item.MenuItemData;

public abstract class ItemBinding extends ViewDataBinding {
  @Bindable
  protected MenuItemData item;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
