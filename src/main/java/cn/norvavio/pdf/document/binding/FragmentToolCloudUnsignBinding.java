/*
 * Binds fragment_tool_cloud_unsign_layout with no views, variables or overrides of its own. The
 * constructor only passes the optional component and the root to PlainLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_tool_cloud_unsign_layout. */
public class FragmentToolCloudUnsignBinding extends PlainLayoutBinding {

    public FragmentToolCloudUnsignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
