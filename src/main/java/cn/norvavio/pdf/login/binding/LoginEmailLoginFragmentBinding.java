/*
 * The constructor maps eight views by id, hands seven of them to EditAccountBinding and keeps the
 * create-account link here. setVariable and setViewModel store the model and invalidate the
 * binding. bindViews then wires the model's listeners only when the model has changed, and reads
 * loginEnabled on every pass. loginEnabled is registered as observable 0, so a change to it runs
 * the pass again. Typed text reaches the model twice: the constructor's watchers write email and
 * password, and the model's own emailWatcher and passwordWatcher are attached as well.
 */
package cn.norvavio.pdf.login.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.login.LoginCodes;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.viewmodel.EmailLoginViewModel;

/**
 * Binding for login_email_login_fragment_layout.xml: the e-mail and password fields feed the view
 * model's watchers, the sign-in button follows loginEnabled, and each link calls its handler.
 */
public class LoginEmailLoginFragmentBinding extends EditAccountBinding {

    /**
     * The constructor casts bindings[1] to bindings[8] in the same order as these ids.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_text, R.id.account_input,
            R.id.clear_account_icon, R.id.toggle_password_icon, R.id.action_text,
            R.id.password_input, R.id.forgot_password, R.id.create_account);

    @NonNull
    private final TextView mCreateAccount;
    private EmailLoginViewModel mBoundViewModel;

    public LoginEmailLoginFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 9 slots, one more than the eight ids.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private LoginEmailLoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (TextView) bindings[1],
                (AppCompatEditText) bindings[2],
                (AppCompatImageView) bindings[3],
                (AppCompatImageView) bindings[4],
                (TextView) bindings[5],
                (AppCompatEditText) bindings[6],
                (TextView) bindings[7]);
        // Only the create-account link is held here; the other seven views belong to the base
        // class.
        this.mCreateAccount = (TextView) bindings[8];
        // Two-way: what the user types goes back into the view model's email and password.
        TextViewBindingAdapter.setTextWatcher(accountInput, null, null, s -> typed(true, s), null);
        TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, s -> typed(false, s), null);
        // bindRoot runs last, after the fields and text watchers are set up.
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Null is accepted, so the model can be cleared. Any other id or type returns false so the
        // variable can be tried elsewhere.
        if (variableId == LoginCodes.CODE_LIMIT && (variable instanceof EmailLoginViewModel || variable == null)) {
            setViewModel((EmailLoginViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable EmailLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        // Schedules bindViews to run again against the new model.
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        EmailLoginViewModel viewModel = mViewModel;
        // A null model leaves the views as they were last bound.
        if (viewModel == null) {
            return;
        }
        // Wiring only on a change of model keeps the watchers from being added again at each
        // rebind.
        if (viewModel != mBoundViewModel) {
            if (mBoundViewModel != null) {
                // Removing the old model's watchers stops typing from updating a model that has
                // been replaced.
                accountInput.removeTextChangedListener(mBoundViewModel.emailWatcher);
                passwordInput.removeTextChangedListener(mBoundViewModel.passwordWatcher);
            }
            // The text is set before the model's watchers are attached, so filling the field does
            // not reach emailWatcher.
            accountInput.setText(viewModel.email.get());
            accountInput.addTextChangedListener(viewModel.emailWatcher);
            passwordInput.addTextChangedListener(viewModel.passwordWatcher);
            clearAccountIcon.setOnClickListener(viewModel::clearEmail);
            togglePasswordIcon.setOnClickListener(viewModel::clearPassword);
            actionText.setOnClickListener(viewModel::onEmailLoginClick);
            forgotPassword.setOnClickListener(viewModel::onForgotPasswordClick);
            mCreateAccount.setOnClickListener(viewModel::onCreateAccountClick);
            // Recording the bound model makes later passes skip the wiring.
            mBoundViewModel = viewModel;
        }
        // Registering on every pass means a change to loginEnabled triggers another bindViews.
        updateRegistration(0, viewModel.loginEnabled);
        actionText.setEnabled(viewModel.loginEnabled.get());
    }

    /**
     * Writes the field's text into email or into password. With no model bound, the input is
     * dropped.
     */
    private void typed(boolean email, Editable s) {
        EmailLoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
            (email ? viewModel.email : viewModel.password).set(s.toString());
        }
    }
}
