/*
 * Maps the e-mail, Facebook and Google buttons and passes them to MainLoginBinding. On each bind
 * it points the Google and Facebook buttons at the bound ThirdPartyLoginViewModel. The e-mail
 * button gets no listener in this class.
 */
package cn.norvavio.pdf.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.viewmodel.ThirdPartyLoginViewModel;

/**
 * Binding for login_main_login_fragment_layout.xml.
 */
public class LoginMainLoginFragmentBinding extends MainLoginBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.email_button,
            R.id.facebook_button, R.id.google_button);

    public LoginMainLoginFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 4 slots, one more than the three ids.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private LoginMainLoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        ThirdPartyLoginViewModel viewModel = getBound();
        // Without a model, each button's listener is set to null, which removes any handler from
        // an earlier model.
        googleButton.setOnClickListener(viewModel == null ? null : viewModel::onGoogleClick);
        facebookButton.setOnClickListener(viewModel == null ? null : viewModel::onFacebookClick);
    }
}
