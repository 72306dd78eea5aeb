/*
 * Shows the main sign-in screen and drives third-party sign-in through a fragment-scoped
 * ThirdPartyLoginViewModel. The email button goes to a switch listener instead. The model's
 * loadingState, successResult and errorResult feed a loading dialog,
 * LoginManager.handleLoginResult and an error toast. Activity results are routed back to the model
 * only when its current manager claims the request code. onPause cancels any sign-in that is still
 * open.
 */
package cn.norvavio.pdf.login.view.fragment;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.login.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.binding.MainLoginBinding;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.login.statistics.ChannelUtils;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.login.view.viewmodel.ThirdPartyLoginViewModel;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/pdfLogin/account/fragment/MainLoginFragment")
public class MainLoginFragment extends DataBindingFragment<MainLoginBinding> {
    private ThirdPartyLoginViewModel viewModel;
    /**
     * Set by the host. While it is null, an email button click is ignored and logs nothing.
     */
    private LoginSwitchListener switchListener;

    private void onEmailButtonClick(View view) {
        if (switchListener != null) {
            LoginStatistics.logEvent(
                    "email_btn",
                    "click",
                    ChannelUtils.getChannel(AppContextHolder.getContext()),
                    String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                    "normal",
                    "email");
            switchListener.onEmailLoginRequested();
        }
    }

    /**
     * The dialog is dismissed first in both cases. A null result, or one with an empty message,
     * falls back to the generic no-network string.
     */
    private void showLoginError(LoginResult result) {
        dismissDialog();
        String errorMessage = null;
        if (result != null) {
            errorMessage = result.getMessageFromResource();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(getContext(), errorMessage);
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.public_upload_no_net));
        }
    }

    public void setSwitchListener(LoginSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        bar.barColor(R.color.login_user_background_color)
                .autoDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no view model yet, or a request code the current manager does not claim, the result
        // only dismisses the dialog.
        if (viewModel != null && viewModel.handlesRequest(requestCode)) {
            viewModel.handleActivityResult(requestCode, resultCode, data);
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause signs out the view model's current LoginManager, if there is one.
        if (viewModel != null) {
            viewModel.cancelLogin();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ThirdPartyLoginViewModel.class);
        getBinding().setViewModel(viewModel);
        getBinding().emailButton.setOnClickListener(this::onEmailButtonClick);
        // The observers below live as long as the fragment. A view recreated from the back stack
        // adds no second set, which would act on each result again and replay the last one.
        if (viewModel.loadingState.hasObservers()) {
            return;
        }
        // Any loading value, true or false, only shows the loading dialog. It is dismissed by the
        // success, error or unclaimed activity-result paths.
        viewModel.loadingState.observe(
                this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        showLoading(false);
                    }
                });
        viewModel.successResult.observe(
                this,
                new Observer<Pair<String, String>>() {
                    @Override
                    public void onChanged(@Nullable Pair<String, String> loginData) {
                        // Dismissed before the null checks, so the dialog closes even when the
                        // activity is gone or the value is null.
                        dismissDialog();
                        if (getActivity() == null || loginData == null) {
                            return;
                        }
                        // first is the login token and second the provider name set by the view
                        // model's callback. For example, it is google for both Google buttons.
                        LoginManager.handleLoginResult(
                                (BaseActivity) getActivity(), loginData.first, "login", loginData.second);
                    }
                });
        viewModel.errorResult.observe(
                this,
                new Observer<LoginResult>() {
                    @Override
                    public void onChanged(@Nullable LoginResult loginResult) {
                        showLoginError(loginResult);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_main_login_fragment_layout;
    }

    /**
     * Host callback invoked after the email button click has been logged.
     */
    public interface LoginSwitchListener {
        void onEmailLoginRequested();
    }
}
