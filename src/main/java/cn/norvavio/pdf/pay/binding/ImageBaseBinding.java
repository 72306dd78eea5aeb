/*
 * Abstract holder for a single loading ImageView, fixed at construction and passed with the root
 * and observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLoading;

    protected ImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivLoading
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLoading = ivLoading;
    }

}
