/*
 * Binds layout activity_label_filter to LabelFilterBinding, where slots 1 to 3 become the mask
 * view, top bar and label layout. bindViews ties the mask's transparency to the model's alpha
 * field, registered in observable slot 0. That registration is why the constructor passes a count
 * of 1.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel;

/**
 * Binding of layout activity_label_filter: views found by id, root tagged "layout/activity_label_filter_0".
 */
public class ActivityLabelFilterBinding extends LabelFilterBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.mask_view, R.id.top_layout,
            R.id.label_layout);

    public ActivityLabelFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityLabelFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.view.View) bindings[1], (android.widget.LinearLayout) bindings[2], (cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView) bindings[3]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        LabelFilterViewModel viewModel = getViewModel();
        if (viewModel != null) {
            updateRegistration(0, viewModel.alpha);
            // Copies the current value once per bind. View alpha runs from 0, fully transparent,
            // to 1, opaque.
            maskView.setAlpha(viewModel.alpha.get());
        }
    }
}
