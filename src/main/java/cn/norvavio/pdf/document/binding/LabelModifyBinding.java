/*
 * Keeps the edit field, save button, EmptyRecyclerView and a ViewStubProxy of
 * activity_label_modify, plus one LabelModifyViewModel variable registered under
 * DataBindingIds.viewModel. setViewModel and getViewModel only forward to setBound and getBound,
 * so the model is held by VariableLayoutBinding while a subclass supplies the views.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.label.labelModify.LabelModifyViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_label_modify and its variables.
 */
public abstract class LabelModifyBinding extends VariableLayoutBinding<LabelModifyViewModel> {
    @NonNull
    public final android.widget.EditText editText;

    @NonNull
    public final android.widget.TextView saveButton;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView;

    /**
     * A ViewStubProxy wraps a ViewStub, so the empty-state views exist only after the stub has
     * been inflated. Read them through the proxy rather than assuming they are present.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy emptyStub;

    /**
     * All four views are fixed in final fields, and localFieldCount is forwarded untouched.
     */
    protected LabelModifyBinding(Object bindingComponent, View root, int localFieldCount, android.widget.EditText editText, android.widget.TextView saveButton, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView, androidx.databinding.ViewStubProxy emptyStub) {
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.editText = editText;
        this.saveButton = saveButton;
        this.recyclerView = recyclerView;
        this.emptyStub = emptyStub;
    }

    public void setViewModel(@Nullable LabelModifyViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public LabelModifyViewModel getViewModel() {
        return getBound();
    }
}
