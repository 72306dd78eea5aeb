/*
 * Binds pdf_document_type_gray_separator, which exposes no child views, and passes only the root
 * to SingleViewBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout pdf_document_type_gray_separator: views found by id, root tagged "layout/pdf_document_type_gray_separator_0".
 */
public class PdfDocumentTypeGraySeparatorBinding extends SingleViewBinding {
    public PdfDocumentTypeGraySeparatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot covers the tagged root alone. The id map is null because no child view is
        // looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PdfDocumentTypeGraySeparatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped array is used only by bindRoot.
        super(bindingComponent, root, 0);
        bindRoot(bindings, root);
    }
}
