/*
 * Starts third-party sign-in for the main login screen. Each click handler first signs out any
 * previous LoginManager, then creates a fresh one. It sets the manager's type and scopes and
 * starts the flow with a ThirdPartyCallback tagged with a provider name. handlesRequest and
 * handleActivityResult both go to the current manager, so only the most recent flow receives
 * activity results.
 */
package cn.norvavio.pdf.login.view.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.auth.LoginManager;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.statistics.ChannelUtils;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.account.LoginType;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppInfo;

import java.util.ArrayList;

/**
 * Runs Facebook, Google and Google Drive sign-in through one LoginManager at a time.
 * Outcomes are reported through the three LiveData fields.
 */
public class ThirdPartyLoginViewModel extends AndroidViewModel {
    /**
     * Replaced on every click and never cleared, so cancelLogin and the activity-result methods
     * act on the latest one.
     */
    private LoginManager loginManager;
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Pair<String, String>> successResult = new MutableLiveData<>();
    public final MutableLiveData<LoginResult> errorResult = new MutableLiveData<>();

    public ThirdPartyLoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (loginManager != null) {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false until a sign-in has been started, which sends early results to the fragment's
     * fallback.
     */
    public boolean handlesRequest(int requestCode) {
        if (loginManager != null) {
            return loginManager.isRequestHandled(requestCode);
        }
        return false;
    }

    public void onFacebookClick(View view) {
        cancelLogin();
        // Requires the button's context to be a BaseActivity itself.
        BaseActivity activity = (BaseActivity) view.getContext();
        loginManager = new LoginManager();
        // Facebook leaves loadingState untouched, unlike the two Google handlers.
        loginManager.setLoginType(LoginType.FACEBOOK);
        loginManager.setScopes(null);
        loginManager.loginWithFacebook(activity, new ThirdPartyCallback("facebook"));
        LoginStatistics.logEvent(
                "facebook_btn",
                "click",
                ChannelUtils.getChannel(AppContextHolder.getContext()),
                String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                "normal",
                "facebook");
    }

    public void onGoogleClick(View view) {
        cancelLogin();
        FragmentActivity activity = (FragmentActivity) view.getContext();
        String channel = ChannelUtils.getChannel(AppContextHolder.getContext());
        loginManager = new LoginManager(channel, true);
        // flips the current loading flag; an unset flag becomes false
        Boolean state = loadingState.getValue();
        // getValue returns the last value dispatched, so a value still pending from an earlier
        // postValue is not seen by this flip.
        loadingState.postValue(state != null && !state);
        loginManager.setScopes(null);
        loginManager.setLoginType(LoginType.GOOGLE);
        if (!loginManager.loginWithGoogleSilent(activity, new ThirdPartyCallback("google"), false)) {
            loadingState.postValue(false);
        }

        // Logged whatever the silent attempt returns.
        LoginStatistics.logEvent(
                "google_btn",
                "click",
                channel,
                String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                "normal",
                "google");
    }

    public void onGoogleDriveClick(FragmentActivity activity) {
        cancelLogin();
        String channel = ChannelUtils.getChannel(AppContextHolder.getContext());
        loginManager = new LoginManager(channel, true);
        Boolean state = loadingState.getValue();
        loadingState.postValue(state != null && !state);
        // Google Drive differs from Google only in these three Drive scopes and the GOOGLE_DRIVE
        // type. onSuccess checks that type to record the account.
        ArrayList<String> scopes = new ArrayList<>();
        scopes.add("https://www.googleapis.com/auth/drive.file");
        scopes.add("https://www.googleapis.com/auth/drive");
        scopes.add("https://www.googleapis.com/auth/drive.metadata");
        loginManager.setScopes(scopes);
        loginManager.setLoginType(LoginType.GOOGLE_DRIVE);
        // Tagged google, so the fragment sees Drive sign-in under the same provider name as
        // Google.
        if (!loginManager.loginWithGoogleSilent(activity, new ThirdPartyCallback("google"), false)) {
            loadingState.postValue(false);
        }

        LoginStatistics.logEvent(
                "google_btn",
                "click",
                channel,
                String.valueOf(AccountPrefs.getInstance().getLoginPageShow()),
                "normal",
                "google");
    }

    /**
     * Signs out but keeps the reference, so later activity results still go to the same manager.
     */
    public void cancelLogin() {
        if (loginManager != null) {
            loginManager.signOut();
        }
    }

    private class ThirdPartyCallback implements LoginCallback {

        private final String providerName;

        ThirdPartyCallback(String providerName) {
            this.providerName = providerName;
        }

        @Override
        public void onSuccess(String loginToken) {
            // Reads the outer loginManager when the callback runs, so if another click has
            // replaced it, the new manager's type decides.
            if (loginManager.getLoginType() == LoginType.GOOGLE_DRIVE) {
                AccountCloudHelper.recordAccount();
            }
            // Example: a Facebook success posts Pair(token, facebook), which the fragment passes
            // to LoginManager.handleLoginResult.
            successResult.postValue(new Pair<>(loginToken, providerName));
        }

        @Override
        public void onFailure(@NonNull LoginResult result) {
            errorResult.postValue(result);
        }
    }
}
