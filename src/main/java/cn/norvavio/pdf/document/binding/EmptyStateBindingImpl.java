/*
 * Finds the empty-state image and text by id in the inflated item layout and passes them to
 * EmptyStateBinding, observing no fields.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout item_empty_layout: views found by id, root tagged "layout/item_empty_layout_0".
 */
public class EmptyStateBindingImpl extends EmptyStateBinding {
    /**
     * The image maps to slot 1 and the text to slot 2.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.empty_image, R.id.empty_text);

    public EmptyStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EmptyStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. If a view with one of these ids has another type, its cast fails
        // here.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        bindRoot(bindings, root);
    }
}
