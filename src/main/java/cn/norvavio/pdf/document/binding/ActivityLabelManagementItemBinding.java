/*
 * Binds one row of layout activity_label_management_item_layout to LabelItemBinding2. The public
 * constructor lets mapBindings fill a three-slot array from the root and the two ids. The private
 * one casts slot 1 to the label name and slot 2 to the check box. No observable field is tracked,
 * so 0 is passed up.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_label_management_item_layout: views found by id, root tagged "layout/activity_label_management_item_layout_0".
 */
public class ActivityLabelManagementItemBinding extends LabelItemBinding2 {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.label_name, R.id.check_box);

    public ActivityLabelManagementItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityLabelManagementItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.CheckBox) bindings[2]);
        bindRoot(bindings, root);
    }
}
