/*
 * Finds the single button of item_android_11_layout by id and passes it to Android11ItemBinding.
 * Nothing in this class registers observables, so no local fields are reserved.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout item_android_11_layout: views found by id, root tagged "layout/item_android_11_layout_0".
 */
public class ItemAndroid11Binding extends Android11ItemBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.button);

    public ItemAndroid11Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are used: the tagged root at 0 and the button id at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemAndroid11Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must hold a Button, or the cast fails with ClassCastException. The 0 means no
        // observable fields.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[1]);
        bindRoot(bindings, root);
    }
}
