/*
 * Keeps the empty-state text and the create button of activity_label_empty_layout, plus one
 * LabelEmptyViewModel variable registered under DataBindingIds.viewModel. The accessors only
 * forward to setBound and getBound, so the model is stored in VariableLayoutBinding. A subclass
 * supplies both views through the constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_label_empty_layout and its variables.
 */
public abstract class LabelEmptyBinding extends VariableLayoutBinding<LabelEmptyViewModel> {
    @NonNull
    public final android.widget.TextView emptyText;

    @NonNull
    public final android.widget.TextView createButton;

    /**
     * Both text views are fixed in final fields here, and localFieldCount goes to the base
     * untouched.
     */
    protected LabelEmptyBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView emptyText, android.widget.TextView createButton) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.emptyText = emptyText;
        this.createButton = createButton;
    }

    public void setViewModel(@Nullable LabelEmptyViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public LabelEmptyViewModel getViewModel() {
        return getBound();
    }
}
