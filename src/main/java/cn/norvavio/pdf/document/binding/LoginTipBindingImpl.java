/*
 * Builds the binding for pdf_save_path_content_item by looking up the icon, name and action views
 * by id and passing them to LoginTipBinding. No observables are registered.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout pdf_save_path_content_item: views found by id, root tagged "layout/pdf_save_path_content_item_0".
 */
public class LoginTipBindingImpl extends LoginTipBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.icon_view, R.id.name_text,
            R.id.action_text);

    public LoginTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: the tagged root at 0, then icon_view, name_text and action_text at
        // 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private LoginTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the same order as the id list: slot 1 an ImageView, slots 2 and 3
        // TextViews. A mismatch throws ClassCastException.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3]);
        bindRoot(bindings, root);
    }
}
