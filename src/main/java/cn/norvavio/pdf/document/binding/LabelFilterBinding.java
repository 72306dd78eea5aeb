package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_filter and its variables.
 */
public abstract class LabelFilterBinding extends BoundLayoutBinding {
    @NonNull
    public final android.view.View maskView;

    @NonNull
    public final android.widget.LinearLayout topLayout;

    @NonNull
    public final cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView labelLayout;

    @Nullable
    protected cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel mViewModel;

    protected LabelFilterBinding(Object bindingComponent, View root, int localFieldCount, android.view.View maskView, android.widget.LinearLayout topLayout, cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView labelLayout) {
        super(bindingComponent, root, localFieldCount);
        this.maskView = maskView;
        this.topLayout = topLayout;
        this.labelLayout = labelLayout;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel getViewModel() {
        return mViewModel;
    }
}
