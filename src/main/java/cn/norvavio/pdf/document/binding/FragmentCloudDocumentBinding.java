/*
 * Binds fragment_cloud_document_layout with no views, variables or overrides of its own. The
 * constructor hands the optional component and the root straight to PlainLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_cloud_document_layout. */
public class FragmentCloudDocumentBinding extends PlainLayoutBinding {

    public FragmentCloudDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
