/*
 * Base binding for layouts whose only exposed view is a toolbar. Subclasses pass the toolbar in
 * after mapping their views, as ClearUserInfoBinding does.
 */
package cn.norvavio.pdf.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {
    @NonNull
    public final KSToolbar toolbar;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
