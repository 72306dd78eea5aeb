/*
 * Finds the toolbar and recycler view of the save-directory screen in the inflated root and hands
 * them to SavePathBinding, observing no data fields.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_save_rootdir: views found by id, root tagged "layout/activity_save_rootdir_0".
 */
public class ActivitySaveRootdirBinding extends SavePathBinding {
    /**
     * The order of the ids fixes each view's slot: the toolbar goes to slot 1 and the recycler
     * view to slot 2.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.recycler_view);

    public ActivitySaveRootdirBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: slot 0 holds the root and one slot holds each id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivitySaveRootdirBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a view with one of these ids has another type, its cast throws ClassCastException
        // here.
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        bindRoot(bindings, root);
    }
}
