/*
 * Builds the label management binding from three views found by id. Each time the views are bound,
 * it keeps the mask view's alpha in step with the view model's alpha observable.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;

/**
 * Binding of layout activity_label_management_layout: views found by id, root tagged "layout/activity_label_management_layout_0".
 */
public class LabelManagementBindingImpl extends LabelManagementBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.mask_view, R.id.top_layout,
            R.id.recycler_view);

    public LabelManagementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: the tagged root at 0, then mask_view, top_layout and recycler_view
        // at 1 to 3, cast in that order below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private LabelManagementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved for the alpha observable that bindViews registers under
        // field 0.
        super(bindingComponent, root, 1, (android.view.View) bindings[1], (android.widget.LinearLayout) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        LabelManagementViewModel viewModel = getViewModel();
        if (viewModel != null) {
            // Registering alpha under field 0 puts that observable in the reserved slot. setAlpha
            // then applies its current value, where 0 makes the mask fully transparent and 1 fully
            // opaque.
            updateRegistration(0, viewModel.alpha);
            maskView.setAlpha(viewModel.alpha.get());
        }
    }
}
