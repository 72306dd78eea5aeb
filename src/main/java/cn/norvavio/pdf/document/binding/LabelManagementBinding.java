/*
 * Keeps the mask view, the top LinearLayout and the recycler view of
 * activity_label_management_layout. It also holds one LabelManagementViewModel variable registered
 * under DataBindingIds.viewModel. The accessors forward to setBound and getBound of
 * VariableLayoutBinding, which stores the model. LabelManagementBindingImpl finds the views and
 * also drives the mask's alpha from the model.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_label_management_layout and its variables.
 */
public abstract class LabelManagementBinding extends VariableLayoutBinding<LabelManagementViewModel> {
    @NonNull
    public final android.view.View maskView;

    @NonNull
    public final android.widget.LinearLayout topLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The three views are fixed in final fields, and localFieldCount passes through unchanged.
     * LabelManagementBindingImpl passes 1 because it observes one field.
     */
    protected LabelManagementBinding(Object bindingComponent, View root, int localFieldCount, android.view.View maskView, android.widget.LinearLayout topLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.maskView = maskView;
        this.topLayout = topLayout;
        this.recyclerView = recyclerView;
    }

    public void setViewModel(@Nullable LabelManagementViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public LabelManagementViewModel getViewModel() {
        return getBound();
    }
}
