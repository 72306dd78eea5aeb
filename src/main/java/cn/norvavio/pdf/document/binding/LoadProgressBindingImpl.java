/*
 * Finds the ProgressBar of activity_selector_jump_layout by id and passes it to
 * LoadProgressBinding. Nothing in this class registers observables, so no local fields are
 * reserved.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_selector_jump_layout: views found by id, root tagged "layout/activity_selector_jump_layout_0".
 */
public class LoadProgressBindingImpl extends LoadProgressBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.progress);

    public LoadProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are used: the tagged root at 0 and the progress id at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LoadProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must hold a ProgressBar, or the cast fails with ClassCastException. The 0 means
        // no observable fields.
        super(bindingComponent, root, 0, (android.widget.ProgressBar) bindings[1]);
        bindRoot(bindings, root);
    }
}
