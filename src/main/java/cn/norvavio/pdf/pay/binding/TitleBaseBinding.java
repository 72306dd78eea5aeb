/*
 * Abstract holder for a single title TextView, fixed at construction and passed with the root and
 * observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;

    protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }

}
