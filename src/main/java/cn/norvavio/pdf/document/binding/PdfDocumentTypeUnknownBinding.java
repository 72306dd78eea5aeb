/*
 * Binds pdf_document_type_unknown without looking up any child views and passes only the root to
 * UnknownItemBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout pdf_document_type_unknown: views found by id, root tagged "layout/pdf_document_type_unknown_0".
 */
public class PdfDocumentTypeUnknownBinding extends UnknownItemBinding {
    public PdfDocumentTypeUnknownBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot covers the tagged root alone. The id map is null because no child view is
        // looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PdfDocumentTypeUnknownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped array is used only by bindRoot, and no observable fields are reserved.
        super(bindingComponent, root, 0);
        bindRoot(bindings, root);
    }
}
