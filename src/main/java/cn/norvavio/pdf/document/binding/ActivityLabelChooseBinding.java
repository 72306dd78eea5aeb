/*
 * Binds layout activity_label_choose to LabelChooseBinding, which receives one view. mapBindings
 * fills a two-slot array from the root and the single id in sViewsWithIds, and slot 1 is cast to
 * the toolbar. No observable field is tracked, so the count passed up is 0.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_label_choose: views found by id, root tagged "layout/activity_label_choose_0".
 */
public class ActivityLabelChooseBinding extends LabelChooseBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_bar);

    public ActivityLabelChooseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityLabelChooseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]);
        bindRoot(bindings, root);
    }
}
