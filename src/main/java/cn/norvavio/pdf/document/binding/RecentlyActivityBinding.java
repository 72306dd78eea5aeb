/*
 * Finds the title bar and the list by id under the root and keeps them as fields. The list is a
 * layout with its own binding, so its root view is bound to a FileBrowseBinding. The protected
 * constructor builds the bindings array and the private one unpacks it.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_recently_layout, and of activity_sub_recently_layout, which has the same
 * title bar and list: found by id in a root tagged as its layout.
 */
public abstract class RecentlyActivityBinding extends BoundLayoutBinding {
    /**
     * title_bar fills slot 1 and recycler_view fills slot 2, and mapBindings gets 3 slots, one
     * more than the ids.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_bar, R.id.recycler_view);

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    @NonNull
    public final FileBrowseBinding recyclerView;

    protected RecentlyActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private RecentlyActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleBar = (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1];
        // DataBindingUtil.bind gives the binding of the layout whose root view sits in slot 2, so
        // the field holds a binding, not a RecyclerView.
        this.recyclerView = (FileBrowseBinding) DataBindingUtil.bind((View) bindings[2]);
        bindRoot(bindings, root);
    }
}
