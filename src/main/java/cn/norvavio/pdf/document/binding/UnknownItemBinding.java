package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout pdf_document_type_unknown.
 */
public abstract class UnknownItemBinding extends ViewDataBinding {
    protected UnknownItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
