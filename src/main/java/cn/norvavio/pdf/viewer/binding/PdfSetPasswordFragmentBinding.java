/*
 * Holds the set-password screen's 27 views and its PasswordViewModel for a concrete binding to
 * fill. The constructor takes the slot array that binding collects and casts slots 1 to 27 into
 * the public fields in a fixed order. setViewModel and getViewModel store and read the model
 * through VariableLayoutBinding under BR.viewModel. The views form three password groups: old,
 * open and editing. The old group has only an edit, an icon and an error line; the other two each
 * add a confirm row with its own edit and clear icon.
 */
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
    /**
     * Slot 1, the first id in PdfSetPasswordFragmentBinding2's list; slot 0 is the root, which no
     * field here holds.
     */
    @NonNull
    public final android.view.View topView;
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.LinearLayout bannerContainer;
    @NonNull
    public final android.widget.ScrollView contentView;
    /**
     * Wraps the old-password group, slots 5 to 10. Unlike the other two groups, it has no confirm
     * row.
     */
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
    /**
     * Starts the open-password group, slots 11 to 18. It has no section wrapper, and its confirm
     * row is slots 15 to 17.
     */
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
    /**
     * Starts the editing-password group, slots 19 to 26. It is laid out like the open group, with
     * its confirm row at slots 23 to 25.
     */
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
    /**
     * Slot 27 is the last slot read, which is why PdfSetPasswordFragmentBinding2 asks mapBindings
     * for 28 slots.
     */
    @NonNull
    public final android.widget.Button submitButton;

    /**
     * bindings must follow the subclass's id list shifted by one. For example, bindings[8] is
     * old_password_edit because that id is eighth in the list. A mismatch makes a cast throw
     * ClassCastException or binds a field to the wrong view. BR.viewModel names the variable this
     * binding holds.
     */
    protected PdfSetPasswordFragmentBinding(Object bindingComponent, View root, int localFieldCount, Object[] bindings) {
        super(bindingComponent, root, localFieldCount, BR.viewModel);
        this.topView = (android.view.View) bindings[1];
        this.backButton = (android.widget.ImageView) bindings[2];
        this.bannerContainer = (android.widget.LinearLayout) bindings[3];
        this.contentView = (android.widget.ScrollView) bindings[4];
        this.oldPasswordSection = (android.widget.LinearLayout) bindings[5];
        this.oldPasswordTitle = (android.widget.TextView) bindings[6];
        this.oldPasswordLayout = (android.widget.LinearLayout) bindings[7];
        this.oldPasswordEdit = (androidx.appcompat.widget.AppCompatEditText) bindings[8];
        this.oldPasswordIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.oldPasswordError = (android.widget.TextView) bindings[10];
        this.openPasswordTitle = (android.widget.TextView) bindings[11];
        this.openPasswordLayout = (android.widget.LinearLayout) bindings[12];
        this.openPasswordEdit = (androidx.appcompat.widget.AppCompatEditText) bindings[13];
        this.openPasswordIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[14];
        this.openPasswordConfirmLayout = (android.widget.LinearLayout) bindings[15];
        this.openPasswordConfirmEdit = (androidx.appcompat.widget.AppCompatEditText) bindings[16];
        this.openPasswordConfirmClear = (androidx.appcompat.widget.AppCompatImageView) bindings[17];
        this.openPasswordError = (android.widget.TextView) bindings[18];
        this.editingPasswordTitle = (android.widget.TextView) bindings[19];
        this.editingPasswordLayout = (android.widget.LinearLayout) bindings[20];
        this.editingPasswordEdit = (androidx.appcompat.widget.AppCompatEditText) bindings[21];
        this.editingPasswordIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[22];
        this.editingPasswordConfirmLayout = (android.widget.LinearLayout) bindings[23];
        this.editingPasswordConfirmEdit = (androidx.appcompat.widget.AppCompatEditText) bindings[24];
        this.editingPasswordConfirmClear = (androidx.appcompat.widget.AppCompatImageView) bindings[25];
        this.editingPasswordError = (android.widget.TextView) bindings[26];
        this.submitButton = (android.widget.Button) bindings[27];
    }

    /**
     * Stores the model through VariableLayoutBinding's setBound; no view is touched here.
     */
    public void setViewModel(@Nullable PasswordViewModel viewModel) {
        setBound(viewModel);
    }

    /**
     * Returns what setBound holds. PdfSetPasswordFragmentBinding2 treats null here as having no
     * model.
     */
    @Nullable
    public PasswordViewModel getViewModel() {
        return getBound();
    }
}
