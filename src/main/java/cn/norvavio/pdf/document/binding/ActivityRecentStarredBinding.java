/*
 * Concrete binding for activity_recent_starred_layout on top of ActivityRecentStarredBinding2.
 * mapBindings fills a three-slot array from the root and the two ids. Slot 1 is cast to the
 * toolbar, and slot 2 is bound as its own FileBrowseBinding with DataBindingUtil.bind. Nothing is
 * observed, so the count passed up is 0.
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
 * Binding of layout activity_recent_starred_layout: views found by id, root tagged "layout/activity_recent_starred_layout_0".
 */
public class ActivityRecentStarredBinding extends ActivityRecentStarredBinding2 {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar,
            R.id.file_browse_layout);

    public ActivityRecentStarredBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityRecentStarredBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (FileBrowseBinding) DataBindingUtil.bind((View) bindings[2]));
        bindRoot(bindings, root);
    }
}
