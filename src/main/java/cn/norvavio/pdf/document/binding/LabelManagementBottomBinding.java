/*
 * Keeps the new-label and save text views of activity_label_management_bottom_layout, plus one
 * LabelManagementViewModel variable under DataBindingIds.viewModel. The accessors forward to
 * setBound and getBound, so the model lives in VariableLayoutBinding. The same view model class is
 * also bound by LabelManagementBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_label_management_bottom_layout and its variables.
 */
public abstract class LabelManagementBottomBinding extends VariableLayoutBinding<LabelManagementViewModel> {
    @NonNull
    public final android.widget.TextView newLabel;

    @NonNull
    public final android.widget.TextView save;

    /**
     * Both buttons are stored once in final fields, and localFieldCount passes to the base
     * unchanged.
     */
    protected LabelManagementBottomBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView newLabel, android.widget.TextView save) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.newLabel = newLabel;
        this.save = save;
    }

    public void setViewModel(@Nullable LabelManagementViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public LabelManagementViewModel getViewModel() {
        return getBound();
    }
}
