package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.reader.password.PasswordViewModel;

/**
 * Binding of layout pdf_set_password_fragment (the set-password screen): its views by id and the
 * screen's view model.
 */
public abstract class PdfSetPasswordFragmentBinding extends VariableLayoutBinding<PasswordViewModel> {
    @NonNull
    public final android.view.View topView;
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.LinearLayout bannerContainer;
    @NonNull
    public final android.widget.ScrollView contentView;
    @NonNull
    public final android.widget.LinearLayout oldPasswordSection;
    @NonNull
    public final android.widget.TextView oldPasswordTitle;
    @NonNull
    public final android.widget.LinearLayout oldPasswordLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText oldPasswordEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView oldPasswordIcon;
    @NonNull
    public final android.widget.TextView oldPasswordError;
    @NonNull
    public final android.widget.TextView openPasswordTitle;
    @NonNull
    public final android.widget.LinearLayout openPasswordLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText openPasswordEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView openPasswordIcon;
    @NonNull
    public final android.widget.LinearLayout openPasswordConfirmLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText openPasswordConfirmEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView openPasswordConfirmClear;
    @NonNull
    public final android.widget.TextView openPasswordError;
    @NonNull
    public final android.widget.TextView editingPasswordTitle;
    @NonNull
    public final android.widget.LinearLayout editingPasswordLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editingPasswordEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView editingPasswordIcon;
    @NonNull
    public final android.widget.LinearLayout editingPasswordConfirmLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editingPasswordConfirmEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView editingPasswordConfirmClear;
    @NonNull
    public final android.widget.TextView editingPasswordError;
    @NonNull
    public final android.widget.Button submitButton;

    protected PdfSetPasswordFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            android.view.View topView, android.widget.ImageView backButton, android.widget.LinearLayout bannerContainer, android.widget.ScrollView contentView, android.widget.LinearLayout oldPasswordSection, android.widget.TextView oldPasswordTitle, android.widget.LinearLayout oldPasswordLayout, androidx.appcompat.widget.AppCompatEditText oldPasswordEdit, androidx.appcompat.widget.AppCompatImageView oldPasswordIcon, android.widget.TextView oldPasswordError, android.widget.TextView openPasswordTitle, android.widget.LinearLayout openPasswordLayout, androidx.appcompat.widget.AppCompatEditText openPasswordEdit, androidx.appcompat.widget.AppCompatImageView openPasswordIcon, android.widget.LinearLayout openPasswordConfirmLayout, androidx.appcompat.widget.AppCompatEditText openPasswordConfirmEdit, androidx.appcompat.widget.AppCompatImageView openPasswordConfirmClear, android.widget.TextView openPasswordError, android.widget.TextView editingPasswordTitle, android.widget.LinearLayout editingPasswordLayout, androidx.appcompat.widget.AppCompatEditText editingPasswordEdit, androidx.appcompat.widget.AppCompatImageView editingPasswordIcon, android.widget.LinearLayout editingPasswordConfirmLayout, androidx.appcompat.widget.AppCompatEditText editingPasswordConfirmEdit, androidx.appcompat.widget.AppCompatImageView editingPasswordConfirmClear, android.widget.TextView editingPasswordError, android.widget.Button submitButton) {
        super(bindingComponent, root, localFieldCount, BR.viewModel);
        this.topView = topView;
        this.backButton = backButton;
        this.bannerContainer = bannerContainer;
        this.contentView = contentView;
        this.oldPasswordSection = oldPasswordSection;
        this.oldPasswordTitle = oldPasswordTitle;
        this.oldPasswordLayout = oldPasswordLayout;
        this.oldPasswordEdit = oldPasswordEdit;
        this.oldPasswordIcon = oldPasswordIcon;
        this.oldPasswordError = oldPasswordError;
        this.openPasswordTitle = openPasswordTitle;
        this.openPasswordLayout = openPasswordLayout;
        this.openPasswordEdit = openPasswordEdit;
        this.openPasswordIcon = openPasswordIcon;
        this.openPasswordConfirmLayout = openPasswordConfirmLayout;
        this.openPasswordConfirmEdit = openPasswordConfirmEdit;
        this.openPasswordConfirmClear = openPasswordConfirmClear;
        this.openPasswordError = openPasswordError;
        this.editingPasswordTitle = editingPasswordTitle;
        this.editingPasswordLayout = editingPasswordLayout;
        this.editingPasswordEdit = editingPasswordEdit;
        this.editingPasswordIcon = editingPasswordIcon;
        this.editingPasswordConfirmLayout = editingPasswordConfirmLayout;
        this.editingPasswordConfirmEdit = editingPasswordConfirmEdit;
        this.editingPasswordConfirmClear = editingPasswordConfirmClear;
        this.editingPasswordError = editingPasswordError;
        this.submitButton = submitButton;
    }

    public void setViewModel(@Nullable PasswordViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public PasswordViewModel getViewModel() {
        return getBound();
    }
}
