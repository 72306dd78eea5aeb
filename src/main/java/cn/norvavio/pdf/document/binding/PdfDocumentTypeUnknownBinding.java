package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout pdf_document_type_unknown: views found by id, root tagged "layout/pdf_document_type_unknown_0".
 */
public class PdfDocumentTypeUnknownBinding extends UnknownItemBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    public PdfDocumentTypeUnknownBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private PdfDocumentTypeUnknownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        bindRoot(bindings, root);
    }
}
