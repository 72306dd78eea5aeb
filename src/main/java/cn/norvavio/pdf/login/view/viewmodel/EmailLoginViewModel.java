/*
 * Holds the email sign-in form state and actions. The email and password fields are bound to the
 * view, filled flags enable the login button, and click handlers cover forgot-password,
 * create-account and login. A login click checks the network and that both fields are non-empty,
 * then raises loadingState. It starts an EmailLoginTask with the trimmed values and this model as
 * the callback. onSuccess and onFailure lower the flag, and success also posts the token to
 * loginResult for the fragment.
 */
package cn.norvavio.pdf.login.view.viewmodel;

import cn.norvavio.pdf.pay.constant.ServerHost;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.login.R;
import android.app.Application;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.signin.email.EmailLoginTask;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.statistics.ChannelUtils;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

public class EmailLoginViewModel extends AndroidViewModel implements LoginCallback {
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();

    /**
     * Kept in step by the two TextWatchers below. loginEnabled becomes true only once both fields
     * have text, and emptying either field clears it.
     */
    public ObservableBoolean emailFilled = new ObservableBoolean();
    public ObservableBoolean passwordFilled = new ObservableBoolean();
    public ObservableBoolean loginEnabled = new ObservableBoolean();

    /**
     * Null until resetState() creates it, and replaced on every reset, so observers of an older
     * instance stop receiving updates.
     */
    private MutableLiveData<Boolean> loadingState;
    /**
     * Created once and never cleared by resetState, so the last token stays stored and is replayed
     * to each new observer.
     */
    public MutableLiveData<String> loginResult = new MutableLiveData<>();

    public EmailLoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A null or empty field is left as it is; otherwise it becomes an empty string.
     */
    public void clearPassword(View view) {
        if (!TextUtils.isEmpty(password.get())) {
            password.set("");
        }
    }

    public void clearEmail(View view) {
        if (!TextUtils.isEmpty(email.get())) {
            email.set("");
        }
    }

    public void onForgotPasswordClick(View view) {
        LoginStatistics.logEvent(
                "forgot-password",
                "click",
                ChannelUtils.getChannel(AppContextHolder.getContext()),
                String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                "normal",
                "normal");
        Analytics.trackEventWithResource("Center", "login", R.string.als_wps_pdf_user_login_login_password_forgot);
        // The URL is the ServerHost account host followed by the fixed forgot path and query. The
        // title comes from resources, and the last two arguments tag the page as forget and wps.
        RegisterActivity.launch(
                String.format("%s%s", ServerHost.of("https://account.example"),
                        "/forgot.html?from=android_pdf&android_pdf_signin=2"),
                getApplication().getString(R.string.login_account_title_forget_password),
                "forget",
                "wps");
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * Clears the three form flags but not the email and password text. Only the TextWatchers set
     * the flags again.
     */
    public void resetState() {
        loginEnabled.set(false);
        emailFilled.set(false);
        passwordFilled.set(false);
        loadingState = new MutableLiveData<>();
    }

    public void onCreateAccountClick(View view) {
        LoginStatistics.logEvent(
                "create-account",
                "click",
                ChannelUtils.getChannel(AppContextHolder.getContext()),
                String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                "normal",
                "normal");
        AnalyticsReporter.getInstance().reportLoginPageClick("sign_in");
        AnalyticsReporter.getInstance().reportCenterClick(29);
        // Same launch as forgot-password, with the signup path, the register title and the
        // register tag.
        RegisterActivity.launch(
                String.format("%s%s", ServerHost.of("https://account.example"),
                        "/signup.html?from=android_pdf&android_pdf_signin=2"),
                getApplication().getString(R.string.login_account_title_register),
                "register",
                "wps");
    }

    public void onEmailLoginClick(View view) {
        LoginStatistics.logEvent(
                "email-login",
                "click",
                ChannelUtils.getChannel(AppContextHolder.getContext()),
                String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                "normal",
                "normal");
        // Stops before any validation when offline. The click event above is logged either way.
        if (!NetworkUtils.isNetworkConnected(getApplication(), true)) {
            return;
        }
        AnalyticsReporter.getInstance().reportCenterClick(28);
        String emailString = email.get();
        String passwordString = password.get();
        // Email is checked first, so when both fields are empty only the email toast appears.
        if (StringUtils.isEmpty(emailString)) {
            ToastUtil.showToast(
                    getApplication(),
                    getApplication().getResources().getString(R.string.login_account_user_info_empty));
            return;
        }
        if (StringUtils.isEmpty(passwordString)) {
            ToastUtil.showToast(
                    getApplication(),
                    getApplication().getResources().getString(R.string.login_account_user_password_empty));
            return;
        }
        // postValue queues the value for the main thread and may be called from any thread.
        // onSuccess and onFailure use it as well.
        loadingState.postValue(true);
        // Both values are trimmed before they are sent. This model receives the outcome as the
        // task's callback.
        new EmailLoginTask(emailString.trim(), passwordString.trim(), this).start();
    }

    @Override
    public void onSuccess(String loginToken) {
        loadingState.postValue(false);
        loginResult.postValue(loginToken);
    }

    @Override
    public void onFailure(@NonNull LoginResult result) {
        // Failure shows no message here. It only lowers the flag and records log_in_failed in
        // TempPreferences.
        loadingState.postValue(false);
        TempPreferences.setMainFeedbackShow(getApplication(), "log_in_failed");
    }

    public TextWatcher emailWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: with the password already filled, typing the first email character
                    // sets emailFilled and loginEnabled to true. Deleting the last email character
                    // clears both.
                    if (s.length() > 0) {
                        emailFilled.set(true);
                        if (passwordFilled.get()) {
                            loginEnabled.set(true);
                        }
                    } else {
                        emailFilled.set(false);
                        loginEnabled.set(false);
                    }
                }
            };
    public TextWatcher passwordWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mirror of the email watcher, with the two fields' roles swapped.
                    if (s.length() > 0) {
                        passwordFilled.set(true);
                        if (emailFilled.get()) {
                            loginEnabled.set(true);
                        }
                    } else {
                        passwordFilled.set(false);
                        loginEnabled.set(false);
                    }
                }
            };
}
