/*
 * Shows the email and password form, binding it to an EmailLoginViewModel scoped to this fragment
 * and prefilled from the email_address argument. Two observers, both tied to the view lifecycle,
 * act on the model. One turns the loading flag into the host activity's progress indicator. The
 * other hands each login token to LoginManager with the email and wps tags. The view model
 * outlives the view, so the token observer remembers the last token it handled and skips a token
 * replayed to a recreated view.
 */
package cn.norvavio.pdf.login.view.fragment;

import cn.norvavio.pdf.login.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.login.binding.EditAccountBinding;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.login.view.viewmodel.EmailLoginViewModel;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

/**
 * The host activity must be a BaseActivity, since both observers cast getActivity() to it.
 */
@Route(path = "/pdfLogin/account/fragment/EmailLoginFragment")
public class EmailLoginFragment extends DataBindingFragment<EditAccountBinding> {
    // Last login result passed to LoginManager, kept across view recreation.
    private boolean loginResultDelivered;
    private String handledLoginToken;

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        bar.barColor(R.color.login_user_background_color)
                .autoDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // Scoped to the fragment, so the same view model, with its last loginResult, survives view
        // recreation.
        EmailLoginViewModel viewModel = new ViewModelProvider(this).get(EmailLoginViewModel.class);
        binding.setViewModel(viewModel);
        // Must run before getLoadingState(), because the loading LiveData is null until the first
        // reset. Each call creates a new one, so no loading value left from a previous view is
        // replayed.
        viewModel.resetState();
        String emailAddress = getArguments().getString("email_address");
        // A non-empty argument overwrites the email field; an empty or absent one leaves the field
        // as the model holds it.
        if (!TextUtils.isEmpty(emailAddress)) {
            viewModel.email.set(emailAddress);
        }
        viewModel
                .getLoadingState()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(@Nullable Boolean aBoolean) {
                                // true: 显示, false: 隐藏
                                if (aBoolean) {
                                    ((BaseActivity) getActivity()).showProgress(false);
                                } else {
                                    ((BaseActivity) getActivity()).dismissProgress();
                                }
                            }
                        });
        viewModel.loginResult.observe(
                getViewLifecycleOwner(),
                new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String loginToken) {
                        // The same instance again is the stored value replayed to a new view.
                        if (loginResultDelivered && loginToken == handledLoginToken) {
                            return;
                        }
                        // The flag is needed because handledLoginToken starts as null: without it,
                        // a first result of null would match and be skipped.
                        loginResultDelivered = true;
                        handledLoginToken = loginToken;
                        LoginManager.handleLoginResult(
                                (BaseActivity) getActivity(), loginToken, "email", "wps");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_email_login_fragment_layout;
    }
}
