/*
 * Finds the single time text view of item_document_time_layout by id and passes it to
 * TimeItemBinding. Nothing in this class registers observables, so no local fields are reserved.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout item_document_time_layout: views found by id, root tagged "layout/item_document_time_layout_0".
 */
public class ItemDocumentTimeBinding extends TimeItemBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.time_text);

    public ItemDocumentTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are used: the tagged root at 0 and time_text at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemDocumentTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must hold a TextView, or the cast fails with ClassCastException. The 0 means no
        // observable fields.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        bindRoot(bindings, root);
    }
}
