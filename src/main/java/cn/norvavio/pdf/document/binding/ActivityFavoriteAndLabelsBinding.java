/*
 * Binds layout activity_favorite_and_labels_layout directly on BoundLayoutBinding. mapBindings
 * fills a four-slot array from the root and the ids in sViewsWithIds, and the private constructor
 * stores slots 1 to 3 as the toolbar, tab strip and pager. No observable field is tracked, so the
 * count passed up is 0.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout activity_favorite_and_labels_layout: views found by id, root tagged "layout/activity_favorite_and_labels_layout_0".
 */
public class ActivityFavoriteAndLabelsBinding extends BoundLayoutBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.tab_layout,
            R.id.view_pager);

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public ActivityFavoriteAndLabelsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds one slot per id plus one; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityFavoriteAndLabelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1];
        this.tabLayout = (com.google.android.material.tabs.TabLayout) bindings[2];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[3];
        bindRoot(bindings, root);
    }
}
