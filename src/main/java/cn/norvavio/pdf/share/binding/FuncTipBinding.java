/*
 * Gives typed access to the views of a function tip layout: a logo image and top and bottom text
 * lines. A subclass locates the views and passes them to the protected constructor, which stores
 * each one once in a final field.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FuncTipBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final TextView tipBottomView;
    @NonNull
    public final AppCompatTextView tipTopView;

    protected FuncTipBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoView,
        TextView tipBottomView, AppCompatTextView tipTopView) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
        this.tipBottomView = tipBottomView;
        this.tipTopView = tipTopView;
    }

}
