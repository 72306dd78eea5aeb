package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_empty_layout and its variables.
 */
public abstract class LabelEmptyBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView emptyText;

    @NonNull
    public final android.widget.TextView createButton;

    @Nullable
    protected cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel mViewModel;

    protected LabelEmptyBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView emptyText, android.widget.TextView createButton) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.createButton = createButton;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel getViewModel() {
        return mViewModel;
    }
}
