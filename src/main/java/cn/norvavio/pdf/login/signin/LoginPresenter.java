/*
 * Contract for a sign-in provider driven by an activity: it starts login, consumes the activity
 * result, and reports a received token or a failure to the listener set through setListener.
 */
package cn.norvavio.pdf.login.signin;

import android.content.Intent;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.login.auth.LoginConfig;

public interface LoginPresenter {
    void setListener(LoginPresenterListener listener);

    boolean isNetworkAvailable();

    boolean isSignedIn();

    @Nullable
    LoginConfig getLoginSource();

    /**
     * Login activity result
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void startLogin();

    /**
     * cancel login request
     */
    void cancelLogin(Boolean cancel);

    boolean handleRequestCode(int requestCode);

    /**
     * Receives the provider token and service id on success, or a LoginResult on failure.
     */
    public interface LoginPresenterListener {
        void onTokenReceived(String token, String serviceId);

        void onFailure(LoginResult result);
    }
}
