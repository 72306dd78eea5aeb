/*
 * Finds the container, icon, title and divider views of pdf_document_type_directory by id and
 * passes them to BrowseItemBinding. No observables are registered.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout pdf_document_type_directory: views found by id, root tagged "layout/pdf_document_type_directory_0".
 */
public class PdfDocumentTypeDirectoryBinding extends BrowseItemBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.container, R.id.icon,
            R.id.title, R.id.divider);

    public PdfDocumentTypeDirectoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are used: the tagged root at 0, then container, icon, title and divider at 1
        // to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PdfDocumentTypeDirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id order: a LinearLayout, an ImageView, a TextView and a plain
        // View. Reordering the id list without changing these casts would throw
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (android.view.View) bindings[4]);
        bindRoot(bindings, root);
    }
}
