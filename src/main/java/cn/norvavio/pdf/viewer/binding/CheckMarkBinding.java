/*
 * Abstract holder for a single CheckMarkView, kept in a final public field by the constructor; the
 * concrete subclass supplies the view from the inflated layout.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public abstract class CheckMarkBinding extends ViewDataBinding {
    @NonNull
    public final CheckMarkView checkMark;

    protected CheckMarkBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CheckMarkView checkMark
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkMark = checkMark;
    }
}
