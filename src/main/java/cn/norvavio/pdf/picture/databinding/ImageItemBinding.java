/*
 * Holds public, final references to an item layout's image, mask view and number text. The
 * protected constructor stores them in the order given and passes the component, the root and the
 * observed-field count on to ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class ImageItemBinding extends ViewDataBinding {

    @NonNull
    public final RoundImageView image;
    @NonNull
    public final View mask;
    @NonNull
    public final TextView num;

    protected ImageItemBinding(Object bindingComponent, View root, int localFieldCount, RoundImageView image, View mask, TextView num) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.mask = mask;
        this.num = num;
    }
}
