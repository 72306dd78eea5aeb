package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_sub_recently_layout: views found by id, root tagged "layout/activity_sub_recently_layout_0".
 */
public class ActivitySubRecentlyBinding extends SubRecentlyLayoutBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public ActivitySubRecentlyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivitySubRecentlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (FileBrowseBinding) DataBindingUtil.bind((View) bindings[2]));
        bindRoot(bindings, root);
    }
}
