/*
 * Abstract binding base with no view fields; it only forwards the component, root and local field
 * count.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {
    protected BaseDataBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
