/*
 * Binds layout activity_label_empty_layout to LabelEmptyBinding, where slots 1 and 2 of the
 * three-slot array become the empty message and the create button. bindViews only attaches a click
 * handler to the button once a LabelEmptyViewModel is set. Nothing is observed, which matches the
 * count of 0 passed up.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel;

/**
 * Binding of layout activity_label_empty_layout: views found by id, root tagged "layout/activity_label_empty_layout_0".
 */
public class ActivityLabelEmptyBinding extends LabelEmptyBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.empty_text,
            R.id.create_button);

    public ActivityLabelEmptyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityLabelEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        LabelEmptyViewModel viewModel = getViewModel();
        // Without a model, the button gets no listener from this class.
        if (viewModel != null) {
            createButton.setOnClickListener(viewModel::onCreateClick);
        }
    }
}
