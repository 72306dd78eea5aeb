/*
 * Binds the gray prompt item: mapBindings finds the left TextView by id under the root, and
 * SplitTextBinding keeps it.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout pdf_document_type_gray_prompt: views found by id, root tagged "layout/pdf_document_type_gray_prompt_0".
 */
public class SplitTextBindingImpl extends SplitTextBinding {
    /**
     * A new id appended here takes the next slot, and the slot count passed to mapBindings must
     * grow with it.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.left);

    public SplitTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots: the one id listed plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SplitTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds left, the only id listed.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        bindRoot(bindings, root);
    }
}
