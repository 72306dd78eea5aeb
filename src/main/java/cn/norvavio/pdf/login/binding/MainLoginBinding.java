/*
 * Holds the e-mail, Facebook and Google buttons of the main sign-in layout as final fields and
 * binds a ThirdPartyLoginViewModel through the shared VariableLayoutBinding base, which receives
 * the model class in its constructor.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.login.view.viewmodel.ThirdPartyLoginViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Binding of login_main_login_fragment_layout.xml: the Google and Facebook buttons call the view
 * model; the e-mail button is wired by the fragment.
 */
public abstract class MainLoginBinding extends VariableLayoutBinding<ThirdPartyLoginViewModel> {
    @NonNull
    public final TextView emailButton;
    @NonNull
    public final TextView facebookButton;
    @NonNull
    public final TextView googleButton;

    protected MainLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView emailButton, TextView facebookButton, TextView googleButton) {
        // The base is given ThirdPartyLoginViewModel.class so that the variable it binds is typed
        // as that view model; the views are assigned only after super returns.
        super(_bindingComponent, _root, _localFieldCount, ThirdPartyLoginViewModel.class);
        this.emailButton = emailButton;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
    }

    /**
     * Accepts null and hands the model straight to the base's setBound.
     */
    public void setViewModel(@Nullable ThirdPartyLoginViewModel viewModel) {
        setBound(viewModel);
    }
}
