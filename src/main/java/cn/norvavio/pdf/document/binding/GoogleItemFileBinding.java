/*
 * Binds google_item_file_layout with no views, variables or overrides of its own. The constructor
 * only passes the optional component and the root to PlainLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout google_item_file_layout. */
public class GoogleItemFileBinding extends PlainLayoutBinding {

    public GoogleItemFileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
