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
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_view, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.banner_container, 3);
        sViewsWithIds.put(R.id.content_view, 4);
        sViewsWithIds.put(R.id.old_password_section, 5);
        sViewsWithIds.put(R.id.old_password_title, 6);
        sViewsWithIds.put(R.id.old_password_layout, 7);
        sViewsWithIds.put(R.id.old_password_edit, 8);
        sViewsWithIds.put(R.id.old_password_icon, 9);
        sViewsWithIds.put(R.id.old_password_error, 10);
        sViewsWithIds.put(R.id.open_password_title, 11);
        sViewsWithIds.put(R.id.open_password_layout, 12);
        sViewsWithIds.put(R.id.open_password_edit, 13);
        sViewsWithIds.put(R.id.open_password_icon, 14);
        sViewsWithIds.put(R.id.open_password_confirm_layout, 15);
        sViewsWithIds.put(R.id.open_password_confirm_edit, 16);
        sViewsWithIds.put(R.id.open_password_confirm_clear, 17);
        sViewsWithIds.put(R.id.open_password_error, 18);
        sViewsWithIds.put(R.id.editing_password_title, 19);
        sViewsWithIds.put(R.id.editing_password_layout, 20);
        sViewsWithIds.put(R.id.editing_password_edit, 21);
        sViewsWithIds.put(R.id.editing_password_icon, 22);
        sViewsWithIds.put(R.id.editing_password_confirm_layout, 23);
        sViewsWithIds.put(R.id.editing_password_confirm_edit, 24);
        sViewsWithIds.put(R.id.editing_password_confirm_clear, 25);
        sViewsWithIds.put(R.id.editing_password_error, 26);
        sViewsWithIds.put(R.id.submit_button, 27);
    }

    public PdfSetPasswordFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    private PdfSetPasswordFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.view.View) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.LinearLayout) bindings[3],
                (android.widget.ScrollView) bindings[4],
                (android.widget.LinearLayout) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.LinearLayout) bindings[7],
                (androidx.appcompat.widget.AppCompatEditText) bindings[8],
                (androidx.appcompat.widget.AppCompatImageView) bindings[9],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[11],
                (android.widget.LinearLayout) bindings[12],
                (androidx.appcompat.widget.AppCompatEditText) bindings[13],
                (androidx.appcompat.widget.AppCompatImageView) bindings[14],
                (android.widget.LinearLayout) bindings[15],
                (androidx.appcompat.widget.AppCompatEditText) bindings[16],
                (androidx.appcompat.widget.AppCompatImageView) bindings[17],
                (android.widget.TextView) bindings[18],
                (android.widget.TextView) bindings[19],
                (android.widget.LinearLayout) bindings[20],
                (androidx.appcompat.widget.AppCompatEditText) bindings[21],
                (androidx.appcompat.widget.AppCompatImageView) bindings[22],
                (android.widget.LinearLayout) bindings[23],
                (androidx.appcompat.widget.AppCompatEditText) bindings[24],
                (androidx.appcompat.widget.AppCompatImageView) bindings[25],
                (android.widget.TextView) bindings[26],
                (android.widget.Button) bindings[27]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        PasswordViewModel viewModel = getViewModel();
        backButton.setOnClickListener(viewModel == null ? null : viewModel::onPasswordClick);
    }
}
