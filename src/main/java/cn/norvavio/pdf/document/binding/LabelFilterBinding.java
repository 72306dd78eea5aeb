/*
 * Keeps three views of activity_label_filter: a plain mask view, a LinearLayout top bar and a
 * LabelLayoutView. It also holds one LabelFilterViewModel variable registered under
 * DataBindingIds.viewModel. setViewModel and getViewModel only forward to setBound and getBound,
 * so the model lives in VariableLayoutBinding while a subclass supplies the views.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_label_filter and its variables.
 */
public abstract class LabelFilterBinding extends VariableLayoutBinding<LabelFilterViewModel> {
    @NonNull
    public final android.view.View maskView;

    @NonNull
    public final android.widget.LinearLayout topLayout;

    @NonNull
    public final cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView labelLayout;

    /**
     * The views are stored once in final fields and are never swapped, and localFieldCount is
     * passed on unchanged. A subclass that registers observables must reserve their count here.
     */
    protected LabelFilterBinding(Object bindingComponent, View root, int localFieldCount, android.view.View maskView, android.widget.LinearLayout topLayout, cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView labelLayout) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.maskView = maskView;
        this.topLayout = topLayout;
        this.labelLayout = labelLayout;
    }

    public void setViewModel(@Nullable LabelFilterViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public LabelFilterViewModel getViewModel() {
        return getBound();
    }
}
