package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_management_layout and its variables.
 */
public abstract class LabelManagementBinding extends BoundLayoutBinding {
    @NonNull
    public final android.view.View maskView;

    @NonNull
    public final android.widget.LinearLayout topLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Nullable
    protected cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel mViewModel;

    protected LabelManagementBinding(Object bindingComponent, View root, int localFieldCount, android.view.View maskView, android.widget.LinearLayout topLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.maskView = maskView;
        this.topLayout = topLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel getViewModel() {
        return mViewModel;
    }
}
