package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_choose and its variables.
 */
public abstract class LabelChooseBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    @Nullable
    protected cn.norvavio.pdf.document.label.labelChoose.LabelChooseViewModel mViewModel;

    protected LabelChooseBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.label.labelChoose.LabelChooseViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.label.labelChoose.LabelChooseViewModel getViewModel() {
        return mViewModel;
    }
}
