/*
 * A screen for setting a document's open and editing passwords, each typed twice. When the
 * document lacks full permissions or already has a password, an old-password field is shown and
 * must authenticate against the open PDFDocument before the new values are checked; otherwise a
 * PasswordSettingItem banner is shown in its place. A submit goes through submitPassword, then
 * checkOldPassword when needed, then validatePasswords, which marks mismatched pairs and starts a
 * background save only when both pairs pass. savePassword reimports the file with the new
 * passwords and posts savePasswordAndExit back to the main thread. Each field's trailing icon is a
 * clear button while that field has focus and a show/hide toggle otherwise.
 */
package cn.norvavio.pdf.viewer.reader.password;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.OptionalValue;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PdfException;
import cn.norvavio.pdf.share.util.EditTextUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.PdfSetPasswordFragmentBinding;
import cn.norvavio.pdf.viewer.common.helper.RenderScheduler;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.permission.PermissionMode;
import cn.norvavio.pdf.viewer.ui.StatusBarReaderFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Objects;

@Route(path = "/viewer/SetPasswordFragment")
public class SetPasswordFragment extends StatusBarReaderFragment<PdfSetPasswordFragmentBinding> {

    private PasswordViewModel viewModel;

    /**
     * Taken from contentView in addLayoutListener and used again in scrollToFocusedView.
     */
    private ViewTreeObserver layoutObserver;
    /**
     * Show/hide state for the openPasswordEdit and openPasswordConfirmEdit pair.
     */
    private boolean newPasswordVisible = false;
    /**
     * Show/hide state for the editingPasswordEdit and editingPasswordConfirmEdit pair.
     */
    private boolean confirmPasswordVisible = false;
    /**
     * Show/hide state for the single old-password field.
     */
    private boolean oldPasswordVisible = false;
    /**
     * Set once in initView, and it decides whether a submit must first authenticate the old
     * password.
     */
    private boolean hasOldPassword = false;
    /**
     * Raised by validatePasswords when either pair mismatches and cleared at its end, so it only
     * holds the outcome of one submit.
     */
    private boolean hasInputError = false;

    @Override
    protected View getTopView() {
        return binding.topView;
    }

    /**
     * While the field has focus, its focus listener shows the delete drawable, so a tap clears the
     * text. Otherwise the tap flips oldPasswordVisible and reapplies the masking. The two icons
     * are told apart by comparing their drawables' ConstantState.
     */
    private void toggleOldPasswordVisibility(View view) {
        AppCompatImageView appCompatImageView = binding.oldPasswordIcon;
        Drawable.ConstantState constantState = appCompatImageView.getDrawable().getConstantState();
        Drawable deleteDrawable = ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del);
        Objects.requireNonNull(deleteDrawable);
        if (constantState.equals(deleteDrawable.getConstantState())) {
            binding.oldPasswordEdit.setText("");
        } else {
            oldPasswordVisible = !oldPasswordVisible;
            updatePasswordVisibility(binding.oldPasswordIcon, binding.oldPasswordEdit, oldPasswordVisible);
        }
    }

    // Scrolls the content so the focused field stays above the visible bottom edge.
    private void scrollToFocusedView(View view) {
        layoutObserver.removeOnGlobalLayoutListener(this);
        View focused = view.findFocus();
        if (focused == null) {
            return;
        }
        Rect rect = new Rect();
        int[] focusLocation = new int[2];
        focused.getWindowVisibleDisplayFrame(rect);
        focused.getLocationOnScreen(focusLocation);
        // Example: the field's top is at y=900 on screen, it is 100 tall, and the visible frame
        // ends at 950, so overflow = 900 - 950 + 100 = 50 and the content scrolls up by 50. An
        // overflow of exactly zero leaves the scroll where it is.
        int overflow = (focusLocation[1] - rect.bottom) + focused.getHeight();
        if (overflow > 0) {
            view.scrollTo(0, overflow);
        } else if (overflow < 0) {
            view.scrollTo(0, 0);
        }
    }

    /**
     * Runs on the main thread after the background save. It resumes rendering, which was cancelled
     * before the save, and passes the open password to updatePath, or the editing password when
     * the open one is empty. Then, if the view still exists, it hides the keyboard and leaves the
     * screen.
     */
    private void savePasswordAndExit(String openPassword, String editPassword) {
        RenderScheduler.schedule();
        DocumentManager.getInstance().updatePath(TextUtils.isEmpty(openPassword) ? editPassword : openPassword, true);
        // The view may be gone by the time this posted task runs; the path update above still
        // happens, but hiding the keyboard and going back need a live view.
        if (getView() == null) {
            return;
        }
        SoftKeyboardUtil.hide(binding.editingPasswordConfirmEdit);
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    /**
     * The old password must authenticate, and the permission checker must then report all
     * permissions, before the new values are validated. Every other outcome marks the old-password
     * field as wrong. A PdfException is only printed, which leaves the screen unchanged.
     */
    private void checkOldPassword(String password, PDFDocument pdfDocument) {
        try {
            if (pdfDocument.authenticate(password)) {
                if (!DocumentManager.getInstance().getPermissionChecker().hasAllPermissions()) {
                    setInputErrorState(false);
                } else {
                    validatePasswords();
                }
                return;
            }
            setInputErrorState(false);
        } catch (PdfException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the BackgroundExecutor thread. The import's flag is true when either value is
     * non-empty, so ("", "abc") gives true and ("", "") gives false. The current file path is
     * reimported with the editing password, the open password, 0 and that flag, and the rest is
     * posted to the main thread because it touches views.
     */
    private void savePassword(String openPassword, String editPassword) {
        boolean hasPassword = !TextUtils.isEmpty(openPassword) || !TextUtils.isEmpty(editPassword);
        String filePath = DocumentManager.getInstance().getFilePath();
        DocumentManager instance = DocumentManager.getInstance();
        instance.importFile(filePath, editPassword, openPassword, 0, hasPassword);
        MainHandler.getInstance().post(() -> savePasswordAndExit(openPassword, editPassword));
    }

    /**
     * With normal true, the old-password box gets its plain background back and its error text is
     * hidden. With false, that box is highlighted and its error is shown. The open-password pair's
     * highlighting and error are also reset, so that only the old-password problem is visible.
     */
    private void setInputErrorState(boolean normal) {
        binding.oldPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), normal ? R.drawable.pdf_set_password_nomal : R.drawable.pdf_set_password_select));
        binding.oldPasswordError.setVisibility(normal ? View.GONE : View.VISIBLE);
        if (!normal) {
            EditTextUtil.showError(binding.oldPasswordEdit, null);
            binding.openPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.openPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.openPasswordError.setVisibility(View.GONE);
        }
    }

    /**
     * A visible field gets the display icon and plain text, and a hidden field gets the hide icon
     * and masked text. The cursor is then moved to the end of the current text, and this is
     * skipped when getText returns null.
     */
    private void updatePasswordVisibility(AppCompatImageView imageView, AppCompatEditText editText, boolean visible) {
        imageView.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), visible ?
                R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        Spannable text = editText.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * An empty old password is reported as an error without touching the document. A non-empty one
     * is checked only when DocumentManager holds a document; when it holds none, nothing happens.
     */
    private void submitPassword() {
        if (hasOldPassword) {
            String stringText = binding.oldPasswordEdit.getText().toString();
            if (TextUtils.isEmpty(stringText)) {
                setInputErrorState(false);
            }else{
                OptionalValue.ofNullable(DocumentManager.getInstance().getDocument()).ifPresent(pdfDocument -> checkOldPassword(stringText, pdfDocument));
            }
        } else {
            validatePasswords();
        }
    }

    /**
     * Each pair is judged on its own: both fields empty means that password is not set and passes,
     * equal text passes, and anything else is marked as an error. Example: open "a"/"a" with
     * editing "b"/"" fails on the editing pair, so nothing is saved. When both pairs are empty,
     * the check passes and the save runs with empty values.
     */
    private void validatePasswords() {
        String openPassword = binding.openPasswordEdit.getText().toString();
        String confirmOpenPassword = binding.openPasswordConfirmEdit.getText().toString();
        String editPassword = binding.editingPasswordEdit.getText().toString();
        String confirmEditPassword = binding.editingPasswordConfirmEdit.getText().toString();
        if (TextUtils.isEmpty(openPassword) && TextUtils.isEmpty(confirmOpenPassword)) {
            binding.openPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.openPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.openPasswordError.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(openPassword, confirmOpenPassword)) {
                binding.openPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
                binding.openPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
                binding.openPasswordError.setVisibility(View.GONE);
            } else {
                binding.openPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_select));
                binding.openPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_select));
                binding.openPasswordError.setVisibility(View.VISIBLE);
                hasInputError = true;
                EditTextUtil.showError(binding.openPasswordEdit, null);
                EditTextUtil.showError(binding.openPasswordConfirmEdit, null);
            }
        }
        if (TextUtils.isEmpty(editPassword) && TextUtils.isEmpty(confirmEditPassword)) {
            binding.editingPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.editingPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.editingPasswordError.setVisibility(View.GONE);
        } else if (TextUtils.equals(editPassword, confirmEditPassword)) {
            binding.editingPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.editingPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_nomal));
            binding.editingPasswordError.setVisibility(View.GONE);
        } else {
            binding.editingPasswordLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_select));
            binding.editingPasswordConfirmLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.pdf_set_password_select));
            binding.editingPasswordError.setVisibility(View.VISIBLE);
            hasInputError = true;
            EditTextUtil.showError(binding.editingPasswordEdit, null);
            EditTextUtil.showError(binding.editingPasswordConfirmEdit, null);
        }
        // Clearing the flag here lets the next submit start clean; the save only begins when
        // neither pair raised it.
        if (hasInputError) {
            hasInputError = false;
        } else {
            // Rendering is cancelled before the background save starts, and savePasswordAndExit
            // later resumes it through RenderScheduler.schedule.
            RenderScheduler.cancel();
            BackgroundExecutor.execute(() -> savePassword(openPassword, editPassword));
        }
    }

    /**
     * Works like updatePasswordVisibility but applies one state to both fields of a pair, so a
     * password and its confirmation are always masked the same way.
     */
    private void updatePasswordFieldsVisibility(AppCompatImageView imageView, AppCompatEditText editText1, AppCompatEditText editText2, boolean visible) {
        imageView.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), visible ?
                R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
        editText1.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText2.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        Spannable spannable1 = editText1.getText();
        if (spannable1 != null) {
            Selection.setSelection(spannable1, spannable1.length());
        }
        Spannable spannable2 = editText2.getText();
        if (spannable2 != null) {
            Selection.setSelection(spannable2, spannable2.length());
        }
    }

    private void setListeners() {
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        binding.openPasswordIcon.setOnClickListener(this::onNewPasswordIconClick);
        binding.editingPasswordIcon.setOnClickListener(this::onConfirmPasswordIconClick);
        binding.oldPasswordIcon.setOnClickListener(this::toggleOldPasswordVisibility);
        binding.editingPasswordConfirmClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.openPasswordConfirmEdit.setText("");
            }
        });
        binding.openPasswordConfirmClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.openPasswordConfirmEdit.setText("");
            }
        });
        binding.editingPasswordConfirmClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.editingPasswordConfirmEdit.setText("");
            }
        });
        // Gaining focus clears any old-password error state and turns the icon into the delete
        // button. Losing focus restores the eye icon that matches oldPasswordVisible without
        // changing the masking.
        binding.oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    binding.oldPasswordIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), oldPasswordVisible ? R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
                } else {
                    setInputErrorState(true);
                    binding.oldPasswordIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del));
                }
            }
        });
        binding.openPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus reapplies the pair's icon and masking. Gaining focus only swaps the
                // icon to the delete drawable, so the masking stays as it was.
                if (b == false) {
                    updatePasswordFieldsVisibility(binding.openPasswordIcon, binding.openPasswordEdit, binding.openPasswordConfirmEdit, newPasswordVisible);
                } else {
                    binding.openPasswordIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del));
                }
            }
        });
        binding.editingPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    updatePasswordFieldsVisibility(binding.editingPasswordIcon, binding.editingPasswordEdit, binding.editingPasswordConfirmEdit, confirmPasswordVisible);
                } else {
                    binding.editingPasswordIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del));
                }
            }
        });
        // The confirm fields have separate clear icons, which are shown only while that confirm
        // field has focus.
        binding.openPasswordConfirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    binding.openPasswordConfirmClear.setVisibility(View.VISIBLE);
                    binding.openPasswordConfirmClear.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del));
                } else {
                    binding.openPasswordConfirmClear.setVisibility(View.GONE);
                }
            }
        });
        binding.editingPasswordConfirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    binding.editingPasswordConfirmClear.setVisibility(View.VISIBLE);
                    binding.editingPasswordConfirmClear.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del));
                } else {
                    binding.editingPasswordConfirmClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * In the "none" or "reading" mode the field asks for the old editing password, and in
     * "editing" mode it asks for the old reading password; any other mode keeps the layout's own
     * text. The field always ends up masked.
     */
    private void initHints() {
        String permission = PermissionMode.getMode();
        if (permission.equals("none") || permission.equals("reading")) {
            binding.oldPasswordEdit.setHint(getString(R.string.pdf_enter_old_editing_password));
            binding.oldPasswordTitle.setText(getString(R.string.pdf_enter_old_editing_password));
        } else if (permission.equals("editing")) {
            binding.oldPasswordEdit.setHint(getString(R.string.pdf_enter_old_reading_password));
            binding.oldPasswordTitle.setText(getString(R.string.pdf_enter_old_reading_password));
        }
        updatePasswordVisibility(binding.oldPasswordIcon, binding.oldPasswordEdit, false);
    }

    /**
     * An old password is required when the permission checker lacks some permission or the stored
     * password is non-empty, and the banner appears only when none is required. Both new-password
     * pairs then get their icon and masking from the current show/hide flags, which start false.
     */
    private void initView() {
        addLayoutListener(binding.contentView);
        DocumentManager instance = DocumentManager.getInstance();
        hasOldPassword = (!instance.getPermissionChecker().hasAllPermissions() || !TextUtils.isEmpty(instance.getPassword()));
        binding.oldPasswordSection.setVisibility(hasOldPassword ? View.VISIBLE : View.GONE);
        binding.bannerContainer.setVisibility(hasOldPassword ? View.GONE : View.VISIBLE);
        if (!hasOldPassword) {
            PasswordSettingItem.create(binding.bannerContainer);
        }
        initHints();
        updatePasswordFieldsVisibility(binding.openPasswordIcon, binding.openPasswordEdit, binding.openPasswordConfirmEdit, newPasswordVisible);
        updatePasswordFieldsVisibility(binding.editingPasswordIcon, binding.editingPasswordEdit, binding.editingPasswordConfirmEdit, confirmPasswordVisible);
    }

    /**
     * The lambda runs scrollToFocusedView on global layout passes of contentView, for example when
     * the keyboard opens and the visible frame shrinks.
     */
    private void addLayoutListener(View view) {
        layoutObserver = view.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(() -> scrollToFocusedView(view));
    }

    private void onSubmitClick(View view) {
        submitPassword();
    }

    /**
     * Has the same two roles as the old-password icon, here for the open-password pair. A clear
     * empties only openPasswordEdit, while a toggle changes both fields.
     */
    private void onNewPasswordIconClick(View view) {
        Drawable.ConstantState constantState = binding.openPasswordIcon.getDrawable().getConstantState();
        Drawable deleteDrawable = ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del);
        Objects.requireNonNull(deleteDrawable);
        if (constantState.equals(deleteDrawable.getConstantState())) {
            binding.openPasswordEdit.setText("");
        } else {
            newPasswordVisible = !newPasswordVisible;
            updatePasswordFieldsVisibility(binding.openPasswordIcon, binding.openPasswordEdit, binding.openPasswordConfirmEdit, newPasswordVisible);
        }
    }

    /**
     * Has the same two roles for the editing-password pair; a clear empties only
     * editingPasswordEdit.
     */
    private void onConfirmPasswordIconClick(View view) {
        Drawable.ConstantState constantState = binding.editingPasswordIcon.getDrawable().getConstantState();
        Drawable deleteDrawable = ContextCompat.getDrawable(AppContextHolder.getContext2(), R.drawable.scan_icon_del);
        Objects.requireNonNull(deleteDrawable);
        if (constantState.equals(deleteDrawable.getConstantState())) {
            binding.editingPasswordEdit.setText("");
        } else {
            confirmPasswordVisible = !confirmPasswordVisible;
            updatePasswordFieldsVisibility(binding.editingPasswordIcon, binding.editingPasswordEdit, binding.editingPasswordConfirmEdit, confirmPasswordVisible);
        }
    }

    @Override
    protected void unregisterStateListeners() {
        super.unregisterStateListeners();
    }

    @Override
    protected void onViewInit(@NonNull View view) {
        viewModel = new ViewModelProvider(this).get(PasswordViewModel.class);
        getBinding().setViewModel(viewModel);

        initView();
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_set_password_fragment;
    }
}
