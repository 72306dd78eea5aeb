package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.login.view.viewmodel.ThirdPartyLoginViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of login_main_login_fragment_layout.xml: the Google and Facebook buttons call the view
 * model; the e-mail button is wired by the fragment.
 */
public abstract class MainLoginBinding extends BoundLayoutBinding {
    @NonNull
    public final TextView emailButton;
    @NonNull
    public final TextView facebookButton;
    @NonNull
    public final TextView googleButton;

    @Bindable
    protected ThirdPartyLoginViewModel mViewModel;

    protected MainLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView emailButton, TextView facebookButton, TextView googleButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailButton = emailButton;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
    }

    public abstract void setViewModel(@Nullable ThirdPartyLoginViewModel viewModel);
}
