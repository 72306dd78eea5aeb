/*
 * Offers Dropbox, Facebook and Twitter sign-in buttons in a dialog bound to a BaseActivity. Each
 * click checks connectivity, closes the dialog and starts that provider's OAuth flow with the
 * activity. Twitter and Dropbox clicks log a statistics event and an analytics click first, so
 * those are recorded even when the network check stops the flow. The activity is held through a
 * weak reference, so the dialog does not keep it reachable.
 */
package cn.norvavio.pdf.login.view.thirdparty;

import cn.norvavio.pdf.login.R;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.base.AppContextHolder;

import cn.norvavio.pdf.login.signin.oauth.DropboxLogin;
import cn.norvavio.pdf.login.signin.oauth.FacebookLogin;
import cn.norvavio.pdf.login.signin.oauth.TwitterLogin;
import cn.norvavio.pdf.login.binding.ThirdPartyLoginBinding;
import cn.norvavio.pdf.login.statistics.ChannelUtils;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.NetworkUtils;

import java.lang.ref.WeakReference;

public class ThirdPartyLoginDialog extends BaseBindingDialog<ThirdPartyLoginBinding> {
    /**
     * Weak, so get() can return null once the activity is collected. Each click reads it again.
     */
    private WeakReference<BaseActivity> activityRef;

    public ThirdPartyLoginDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.thirdLoginDialogStyle);
        activityRef = new WeakReference<>(activity);
    }

    private void onTwitterClick(final View v) {
        LoginStatistics.logEvent(
                "more-twitter",
                "click",
                ChannelUtils.getChannel(AppContextHolder.getContext()),
                getUserId(),
                "normal",
                "twitter");
        AnalyticsReporter.getInstance().reportLoginPageClick("twitter");
        if (!NetworkUtils.isNetworkConnected(activityRef.get(), true)) {
            return;
        }
        dismiss();
        new TwitterLogin(activityRef.get()).startOAuth();
    }

    /**
     * Facebook clicks log no statistics or analytics event, unlike the other two buttons.
     */
    private void onFacebookClick(View v) {
        if (!NetworkUtils.isNetworkConnected(activityRef.get(), true)) {
            return;
        }
        dismiss();
        new FacebookLogin(activityRef.get()).startOAuth();
    }

    /**
     * Despite its name, returns the AccountPrefs login-page-show value as text. Other login
     * screens log the same value in this position.
     */
    private String getUserId() {
        return String.valueOf(AccountPrefs.getInstance().getLoginPageShow());
    }

    private void onDropboxClick(View v) {
        AnalyticsReporter.getInstance().reportLoginPageClick("dropbox");
        LoginStatistics.logEvent(
                "more-dropbox",
                "click",
                ChannelUtils.getChannel(AppContextHolder.getContext()),
                getUserId(),
                "normal",
                "dropbox");
        if (!NetworkUtils.isNetworkConnected(activityRef.get(), true)) {
            return;
        }
        dismiss();
        new DropboxLogin(activityRef.get()).startOAuth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_third_layout;
    }

    @Override
    protected void initViews() {
        binding.dropboxButton.setOnClickListener(this::onDropboxClick);
        binding.facebookButton.setOnClickListener(this::onFacebookClick);
        binding.twitterButton.setOnClickListener(this::onTwitterClick);
    }
}
