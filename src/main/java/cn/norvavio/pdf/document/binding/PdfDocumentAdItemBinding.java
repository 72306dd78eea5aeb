/*
 * Finds a FrameLayout, a RelativeLayout and a divider view in pdf_document_ad_item by id and
 * passes them to ContainerBinding. No observables are registered.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout pdf_document_ad_item: views found by id, root tagged "layout/pdf_document_ad_item_0".
 */
public class PdfDocumentAdItemBinding extends ContainerBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.frame_container,
            R.id.relative_container, R.id.divider);

    public PdfDocumentAdItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: the tagged root at 0, then frame_container, relative_container and
        // divider at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PdfDocumentAdItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id order: slot 1 a FrameLayout, slot 2 a RelativeLayout, slot 3 any
        // View. The 0 means no observable fields.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.RelativeLayout) bindings[2], (android.view.View) bindings[3]);
        bindRoot(bindings, root);
    }
}
