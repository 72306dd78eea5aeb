package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_management_bottom_layout and its variables.
 */
public abstract class LabelManagementBottomBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView newLabel;

    @NonNull
    public final android.widget.TextView save;

    @Nullable
    protected cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel mViewModel;

    protected LabelManagementBottomBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView newLabel, android.widget.TextView save) {
        super(bindingComponent, root, localFieldCount);
        this.newLabel = newLabel;
        this.save = save;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel getViewModel() {
        return mViewModel;
    }
}
