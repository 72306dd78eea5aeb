/*
 * Binds layout activity_label_modify to LabelModifyBinding, where slots 1 to 3 become the text
 * field, save button and list. Slot 4, a ViewStub, is wrapped in a ViewStubProxy so the empty view
 * can be inflated later. bindViews ties the save button's enabled state to the model's observable,
 * held in slot 0, hence the count of 1.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelModify.LabelModifyViewModel;

/**
 * Binding of layout activity_label_modify: views found by id, root tagged "layout/activity_label_modify_0".
 */
public class ActivityLabelModifyBinding extends LabelModifyBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.edit_text, R.id.save_button,
            R.id.recycler_view, R.id.empty_stub);

    public ActivityLabelModifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityLabelModifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.widget.EditText) bindings[1], (android.widget.TextView) bindings[2], (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[3], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4]));
        // Points the proxy back at the binding that owns it, for when the stub inflates.
        this.emptyStub.setContainingBinding(this);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        LabelModifyViewModel viewModel = getViewModel();
        if (viewModel != null) {
            updateRegistration(0, viewModel.getEnabled());
            saveButton.setEnabled(viewModel.getEnabled().get());
            // The listener is set whatever the enabled state, since a disabled button receives no
            // clicks.
            saveButton.setOnClickListener(viewModel::onSaveClick);
        }
    }
}
