/*
 * Manages the login session through static state. loginWithConfig stores what the server's login
 * reply and the fetched user info say, and logout asks the server to end the session before
 * clearing local data. The remaining helpers close the login screens after a result.
 * lastLoginConfig caches the persisted last_login_config preference, listeners hear the outcome of
 * each login, and LoginConfigStore holds the current UserAccount read by getCurrentUser.
 */
package cn.norvavio.pdf.login.session;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.auth.LoginConfig;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.account.UserAccount;
import cn.norvavio.pdf.share.account.UserAccountNotifier;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.UserStatusReporter;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.network.netUtils.CloudGroupUtil;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.share.user.history.LoginHistory;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;


import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LoginManager {

    /**
     * 登录状态码
     */
    public static int SUCCESS_CODE = 1;
    /**
     * loginWithConfig always passes SUCCESS_CODE and carries the outcome in the boolean;
     * FAILURE_CODE is not passed anywhere in this class.
     */
    public static int FAILURE_CODE = 2;

    /** 当前最后一次登录所使用的登录配置. */
    private static LoginConfig lastLoginConfig;

    /** 登录状态变化监听器集合. */
    private static final Set<LoginListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * 登出登录
     */
    public static void logout(String userToken, @Nullable LoginCallback loginCallback) {
        // The login host from ServerHost plus /p/logout; the same URL, signed with the user token,
        // supplies the headers.
        final String url = String.format("%s%s", ServerHost.of("https://login.example"), "/p/logout");

        HttpClient.post().url(url)
                .headers(RequestSigner.sign(url, null, userToken))
                .build()
                .execute(new JsonCallback<JsonObject>(new DefaultRequestListener()) {

                    // An error status only reports failure; local account data is kept.
                    @Override
                    public void onError(Call call, int status) {
                        if (loginCallback != null) {
                            loginCallback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // super.onFailure lets the default request listener handle the exception
                        // before the caller is told.
                        super.onFailure(call, e);
                        if (loginCallback != null) {
                            loginCallback.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonResult) {
                        // The caller hears of success before local data is cleared, so during this
                        // callback getCurrentUser still returns the old account.
                        if (loginCallback != null) {
                            loginCallback.onSuccess(jsonResult.toString());
                        }

                        // Clears stored account prefs, the cached cloud group info and the saved
                        // UserAccount file. It then tells account observers there is no account
                        // and blanks the analytics user id.
                        AccountPrefs prefs = AccountPrefs.getInstance();
                        prefs.clearAccount();
                        prefs.removePref("wps_cloud_group_info_value");
                        UserAccountNotifier.getInstance().notifyAccountChanged(null);
                        LoginConfigStore.getInstance().clear();

                        Analytics.setUserId("");
                        UserStatusReporter.getInstance().reportUserStatus();
                    }
                });
    }

    /**
     * 获取最后一次登录所使用的登录配置
     * @return 登录配置
     */
    @Nullable
    public static LoginConfig getLastLoginConfig() {
        // The preference is read only while the cache is null; a non-String value leaves the cache
        // null, so the next call reads the preference again.
        if (lastLoginConfig != null) {
            return lastLoginConfig;
        }
        AccountPrefs prefs = AccountPrefs.getInstance();
        Object value = prefs.getPref("last_login_config", "");
        if (value instanceof String) {
            lastLoginConfig = LoginConfig.Companion.parseConfig((String) value);
        }
        return lastLoginConfig;
    }

    /**
     * 获取当前的登录用户.
     *
     * @return 当前的登录用户，如果没有则为{@code null}。
     */
    public static UserAccount getCurrentUser() {
        return LoginConfigStore.getInstance().getUserAccount();
    }

    public static void login(
            @NonNull JsonObject jsonObject,
            @NonNull final Context context) {
        // Passing no config leaves the stored last login config unchanged.
        loginWithConfig(jsonObject, context, null);
    }

    public static void loginWithConfig(
            @NonNull JsonObject jsonObject,
            @NonNull final Context context,
            @Nullable LoginConfig config) {
        AccountPrefs prefs = AccountPrefs.getInstance();
        // This read is outside the try block, so a missing or non-string loginmode throws to the
        // caller and no listener is told.
        String wpsCloudModel = jsonObject.get("loginmode").getAsString();
        prefs.setEditLoginModel(wpsCloudModel);
        AnalyticsReporter.getInstance().reportLoginSuccess(wpsCloudModel);

        if (!TextUtils.isEmpty(wpsCloudModel) && wpsCloudModel.contains("email:")) {
            wpsCloudModel = wpsCloudModel.replace("email:", "");
        }

        // If a different account mode was stored before, every pref is cleared before the new
        // account is written; the same mode, or none, keeps them.
        if (!TextUtils.isEmpty(prefs.getAccountMode())) {
            if (!TextUtils.equals(prefs.getAccountMode(), wpsCloudModel)) {
                prefs.clearAll();
            }
        }

        // The config is cached and saved in its toString form, which getLastLoginConfig later
        // feeds to parseConfig.
        if (null != config) {
            lastLoginConfig = config;
            prefs.putPref("last_login_config", config.toString());
        }

        try {
            final String wpsSid = jsonObject.get("wps_sid").getAsString();
            prefs.setWpsSid(wpsSid);
            String groupIp = CloudGroupUtil.getGroupIp(wpsSid);
            // An empty group ip is not stored in prefs, but it is still passed into the
            // UserAccount built below.
            if (!TextUtils.isEmpty(groupIp)) {
                prefs.setCloudGroupInfo(groupIp);
            }
            prefs.setAccountMode(wpsCloudModel);
            // If this returns null, the next line throws and the catch reports failure.
            UserInfoItem userInfoItem = UserInfoManager.getInstance().fetchUserInfo(wpsSid);
            prefs.setAccountName(userInfoItem.getNickName());
            prefs.setWpsRegion(userInfoItem.getUzone());

            String email = userInfoItem.getUserid();
            prefs.setAccountEmail(email);
            Analytics.setUserId(email);


            // Update SubscribeCountdownTime and RetainDialogShown Value when login first.
            if (TempPreferences.isFirstLoginIn(context))  {
                // Only the first login copies the values kept under the account_xxx_empty key to
                // the account; clearing the flag makes later logins skip this.
                TempPreferences.setFirstLoginIn(context, false);
                TempPreferences.setRetainDialogShownForAccount(
                        TempPreferences.shouldShowRetainDialogFor("account_xxx_empty"));
                TempPreferences.setSubscribeCountdownTime(
                        TempPreferences.getSubscribeCountdownTimeFor("account_xxx_empty"));
            }

            // The account stores the stripped mode as its model email and the group ip exactly as
            // fetched, which may be empty.
            UserAccount userAccount = buildUserInfo(wpsCloudModel, groupIp, userInfoItem);
            LoginConfigStore.getInstance().saveUserAccount(userAccount);
            UserAccountNotifier.getInstance().notifyAccountChanged(userAccount);

            // The local login-success broadcast is sent from the update callback, not directly
            // here.
            UserInfoManager.getInstance().updateUserInfo(userInfoItem,
                    updatedItem -> LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local_broadcast_login_success")));

            notifyListeners(LoginManager.SUCCESS_CODE, true);
        } catch (Exception e) {
            // Any failure from the sid read onward lands here and listeners get false. Earlier
            // steps, such as clearing prefs or saving the config, are not undone.
            e.printStackTrace();
            notifyListeners(LoginManager.SUCCESS_CODE, false);
        }

        // Runs whether the try block finished or failed.
        UserStatusReporter.getInstance().reportUserStatus();
    }

    public static void handleLoginResult(@NonNull BaseActivity activity, String errorMsg,
                       @Nullable String userId, @Nullable String groupIp) {
        handleLoginResultWithIntent(activity, errorMsg, userId, groupIp, null);
    }

    public static void handleLoginResultWithIntent(@NonNull BaseActivity activity,
                       String errorMsg,
                       @Nullable String userId, @Nullable String groupIp,
                       @Nullable Intent intent) {
        // Only the exact text ok counts as success: the login is saved to history and RESULT_OK is
        // set with the given intent, which may be null, before the screen closes.
        if (TextUtils.equals(errorMsg, "ok")) {
            Analytics.trackEventWithResource("Center", "login", R.string.als_wps_pdf_user_login_success);
            LoginHistory.Store.save(userId, groupIp);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (TextUtils.equals(errorMsg, "wrongPassword")
                || TextUtils.equals(errorMsg, "InvalidAccount")
                || TextUtils.equals(errorMsg, "UserNotExists")) {
            Analytics.trackEventWithParam("Center", "login", errorMsg);
            AnalyticsReporter.getInstance().reportLoginFail(errorMsg);
            ToastUtil.show(activity, activity.getResources()
                    .getString(R.string.login_account_failed_check_account_and_password));
        } else {
            Analytics.trackEventWithResource("Center", "login", R.string.als_wps_pdf_user_login_login_network_error);
            ToastUtil.show(activity, activity.getResources().getString(R.string.public_upload_no_net));
        }
    }

    public static void finishLoginFlow(@NonNull BaseActivity activity,
                          boolean checkTokenWebPage,
                          @Nullable String userId,
                          @Nullable String groupIp) {
        // On success the main screen is opened before this one finishes; the activity closes on
        // both paths.
        if (checkTokenWebPage) {
            ARouter.getInstance().build("/main/MainActivity").navigation();
            LoginHistory.Store.save(userId, groupIp);
            activity.finish();
        } else {
            ToastUtil.show(activity, activity.getResources()
                    .getString(R.string.login_account_failed_check_account_and_password));
            activity.finish();
        }
    }

    private static void notifyListeners(int loginCode, boolean isSuccess) {
        // CopyOnWriteArraySet lets a listener be added while this loop runs; the loop sees the set
        // as it was when the loop began.
        for (LoginListener listener : listeners) {
            listener.onLoginFinished(loginCode, isSuccess);
        }
    }

    public static void addListener(@NonNull LoginListener listener) {
        // A listener already in the set is not added a second time.
        listeners.add(listener);
    }

    private static UserAccount buildUserInfo(String groupEmail, String groupIp, UserInfoItem userInfoItem) {
        UserAccount userAccount = new UserAccount();
        userAccount.setModelEmail(groupEmail);
        userAccount.setGroupIp(groupIp);
        // Fields from the user info are copied only when it is non-null; the mode and group ip are
        // set either way.
        if (null != userInfoItem) {
            userAccount.setNickName(userInfoItem.getNickName());
            userAccount.setRegion(userInfoItem.getUzone());
            userAccount.setUserId(userInfoItem.getUserid());
            userAccount.setUserIcon(userInfoItem.getPic());
        }
        return userAccount;
    }

    /**
     * Called by loginWithConfig once its try block succeeds or fails, with SUCCESS_CODE and
     * whether the login completed.
     */
    public interface LoginListener {

        void onLoginFinished(int loginCode, boolean isSuccess);

    }

    /**
     * Logout result: onFailure covers both error statuses and request failures, and onSuccess gets
     * the reply as JSON text.
     */
    public interface LoginCallback {

        void onSuccess(String result);

        void onFailure();

    }

}
