/*
 * Wraps the inflated root of a cloud folder item layout with no view fields or observed data of
 * its own, leaving everything to PlainLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cloud_folder_item. */
public class CloudFolderItemBinding extends PlainLayoutBinding {

    /**
     * bindingComponent may be null. The constructor only forwards both arguments.
     */
    public CloudFolderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
