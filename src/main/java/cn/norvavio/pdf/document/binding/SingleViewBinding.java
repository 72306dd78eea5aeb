package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout pdf_document_type_gray_separator.
 */
public abstract class SingleViewBinding extends ViewDataBinding {
    protected SingleViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
