/*
 * Wraps the inflated root of a cloud list item layout, adding no view fields or observed data
 * beyond what PlainLayoutBinding holds.
 */
package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cloud_list_item_layout. */
public class CloudListItemBinding extends PlainLayoutBinding {

    /**
     * bindingComponent may be null. The constructor only forwards both arguments.
     */
    public CloudListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
