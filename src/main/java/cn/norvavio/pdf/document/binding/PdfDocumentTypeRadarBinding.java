/*
 * Binds pdf_document_type_radar without looking up any child views and passes only the root to
 * RadarItemBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout pdf_document_type_radar: views found by id, root tagged "layout/pdf_document_type_radar_0".
 */
public class PdfDocumentTypeRadarBinding extends RadarItemBinding {
    public PdfDocumentTypeRadarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot covers the tagged root alone. The id map is null because no child view is
        // looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PdfDocumentTypeRadarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped array is used only by bindRoot.
        super(bindingComponent, root, 0);
        bindRoot(bindings, root);
    }
}
