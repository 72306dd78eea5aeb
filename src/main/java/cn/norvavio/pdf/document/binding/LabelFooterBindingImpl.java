/*
 * Builds the footer binding by mapping the OK button and the view with id home_fragment. It then
 * binds that included view on its own so its FileBrowseBinding can be stored.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_all_document_layout: views found by id, root tagged "layout/activity_all_document_layout_0".
 */
public class LabelFooterBindingImpl extends LabelFooterBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.ok_button, R.id.home_fragment);

    public LabelFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are used: the tagged root at 0, ok_button at 1 and home_fragment at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LabelFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // DataBindingUtil.bind returns the binding already attached to the included view or
        // creates one from its layout tag. The result is cast, so a binding of any class other
        // than FileBrowseBinding fails with ClassCastException.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (FileBrowseBinding) DataBindingUtil.bind((View) bindings[2]));
        bindRoot(bindings, root);
    }
}
