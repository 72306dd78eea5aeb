/*
 * Wraps the inflated root of a share dialog item layout, adding no view fields or observed data
 * beyond what PlainLayoutBinding holds.
 */
package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout dialog_share_layout_item. */
public class DialogShareItemBinding extends PlainLayoutBinding {

    /**
     * bindingComponent may be null. The constructor only forwards both arguments.
     */
    public DialogShareItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
