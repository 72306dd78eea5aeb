/*
 * Keeps the KSToolbar of activity_label_choose and one LabelChooseViewModel variable, registered
 * under DataBindingIds.viewModel. setViewModel and getViewModel only forward to setBound and
 * getBound of VariableLayoutBinding, so the value itself is held by that base class.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.label.labelChoose.LabelChooseViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_label_choose and its variables.
 */
public abstract class LabelChooseBinding extends VariableLayoutBinding<LabelChooseViewModel> {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    /**
     * The toolbar is stored once in a final field, and localFieldCount goes to the base unchanged.
     * A subclass chooses how many observable fields it needs.
     */
    protected LabelChooseBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.titleBar = titleBar;
    }

    public void setViewModel(@Nullable LabelChooseViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public LabelChooseViewModel getViewModel() {
        return getBound();
    }
}
