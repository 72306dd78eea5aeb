/*
 * Backs the login screen's Google and Facebook buttons and exposes login progress and errors as
 * LiveData. A Google click records the source, checks the network, builds a fresh GoogleLogin with
 * this model as its LoginCallback and starts it. The caller must feed the resulting Intent back
 * through handleActivityResult. Failures go to errorMessage and cancellations go to networkError,
 * while the Facebook path starts a login with no callback wired to this model.
 */
package cn.norvavio.pdf.login.view.viewModel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.norvavio.pdf.login.R$string;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.auth.facebook.FacebookLogin;
import cn.norvavio.pdf.login.auth.google.GoogleClient;
import cn.norvavio.pdf.login.auth.google.GoogleLogin;
import cn.norvavio.pdf.share.analytics.ActionDispatcher;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

public class LoginViewModel extends AndroidViewModel implements LoginCallback {

    /**
     * Null until the first Google click, which sets it to true.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public final MutableLiveData<String> networkError = new MutableLiveData<>();

    private GoogleLogin googleLogin;

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Does nothing before the first Google click that passes the network check, because
     * googleLogin is only assigned there.
     */
    public void handleActivityResult(Intent data) {
        if (googleLogin != null) {
            googleLogin.handleResult(data);
        }
    }


    public void onGoogleClick(View view) {
        // The source is recorded before the network check, so it is set even when the click stops
        // because there is no network.
        ActionDispatcher.getInstance().setLoginSource("google");
        if (!NetworkUtil.checkNetwork(view.getContext(), true)) {
            return;
        }
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        GoogleClient loginHandler = new GoogleClient((FragmentActivity) view.getContext());
        // Each click replaces googleLogin, so later results and cancels go to the newest instance.
        googleLogin = new GoogleLogin(loginHandler, this);
        if (googleLogin.isAvailable()) {
            // A login is starting, so loading is shown whatever the previous value was.
            loading.a(true);
            googleLogin.login();
        } else {
            ToastUtil.show(view.getContext(), view.getContext().getString(R$string.login_devices_error_google));
        }
    }


    @Override
    public void onLoginFailure(String msg) {
        errorMessage.a(msg);
    }


    @Override
    public void onLoginCancelled(String msg) {
        // Cancellation messages go to networkError, not errorMessage.
        networkError.a(msg);
    }

    public void cancelGoogleLogin() {
        if (googleLogin != null) {
            googleLogin.cancel();
        }
    }


    public void onFacebookClick(final View view) {
        ActionDispatcher.getInstance().setLoginSource("facebook");
        if (!NetworkUtil.checkNetwork(view.getContext(), true)) {
            return;
        }
        // The view's context must be an Activity, or this cast throws ClassCastException.
        FacebookLogin fb = new FacebookLogin((Activity) view.getContext());
        fb.login();
    }

}
