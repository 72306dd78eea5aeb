/*
 * Binds layout activity_label_management_bottom_layout to LabelManagementBottomBinding, whose two
 * text views from slots 1 and 2 act as buttons. Once a LabelManagementViewModel is set, bindViews
 * sends a tap on new label to showNewLabelDialog and a tap on save to saveLabelLinks. No field is
 * observed, so the count passed up is 0.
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
 * Binding of layout activity_label_management_bottom_layout: views found by id, root tagged "layout/activity_label_management_bottom_layout_0".
 */
public class ActivityLabelManagementBottomBinding extends LabelManagementBottomBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.new_label, R.id.save);

    public ActivityLabelManagementBottomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityLabelManagementBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        LabelManagementViewModel viewModel = getViewModel();
        // With no model, neither button gets a listener from this class.
        if (viewModel != null) {
            newLabel.setOnClickListener(viewModel::showNewLabelDialog);
            save.setOnClickListener(viewModel::saveLabelLinks);
        }
    }
}
