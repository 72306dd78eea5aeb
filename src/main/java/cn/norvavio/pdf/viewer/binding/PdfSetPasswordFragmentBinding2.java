/*
 * Collects the 28 slots of the set-password screen, one more than its 27 ids, and hands them to
 * PdfSetPasswordFragmentBinding, which casts them into its fields. Its only binding work is wiring
 * the back button to the view model in bindViews.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.password.PasswordViewModel;

/**
 * The binding of pdf_set_password_fragment (root tagged "layout/pdf_set_password_fragment_0"):
 * the back button calls the view model's onPasswordClick.
 */
public class PdfSetPasswordFragmentBinding2 extends PdfSetPasswordFragmentBinding {
    /**
     * Order matters: each id's position plus one is the slot the parent constructor reads, so
     * top_view is slot 1 and submit_button is slot 27.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.top_view, R.id.back_button,
            R.id.banner_container, R.id.content_view, R.id.old_password_section,
            R.id.old_password_title, R.id.old_password_layout, R.id.old_password_edit,
            R.id.old_password_icon, R.id.old_password_error, R.id.open_password_title,
            R.id.open_password_layout, R.id.open_password_edit, R.id.open_password_icon,
            R.id.open_password_confirm_layout, R.id.open_password_confirm_edit,
            R.id.open_password_confirm_clear, R.id.open_password_error, R.id.editing_password_title,
            R.id.editing_password_layout, R.id.editing_password_edit, R.id.editing_password_icon,
            R.id.editing_password_confirm_layout, R.id.editing_password_confirm_edit,
            R.id.editing_password_confirm_clear, R.id.editing_password_error, R.id.submit_button);

    public PdfSetPasswordFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    private PdfSetPasswordFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observable field is registered here.
        super(bindingComponent, root, 0, bindings);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        PasswordViewModel viewModel = getViewModel();
        // The listener is set again on each bind; with no model it is removed and the back button
        // does nothing. The method reference captures the model present at bind time, so a later
        // model takes effect only at the next bind.
        backButton.setOnClickListener(viewModel == null ? null : viewModel::onPasswordClick);
    }
}
