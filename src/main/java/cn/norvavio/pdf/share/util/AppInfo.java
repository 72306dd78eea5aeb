/*
 * Reports whether an account is signed in, judged by a non-empty sid in the account preferences,
 * and opens the ARouter sign-in route. The start and login methods all end in launchLogin with the
 * default origin, product 1 and no permission request. The Fragment variant is the exception: it
 * builds the same request itself so the result returns to the fragment.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.AccountPrefs;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The signed-in state and the way to the sign-in screen.
 */
public final class AppInfo {

    private static final String LOGIN_PATH = "/pdfLogin/account/SingleLoginActivity";

    private AppInfo() {
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid());
    }

    /** The purchase state is read from the server only for a signed-in user. */
    public static boolean shouldLoadPayInfo() {
        return isLoggedIn();
    }

    public static boolean isCloudEnabled() {
        // Cloud features are reported as on for every caller; nothing here checks the account.
        return true;
    }

    /**
     * Opens the sign-in screen: origin says where from, whichApp which product, and with
     * requestPermission it asks for the permissions sign-in needs. The result comes back with
     * requestCode when it is not negative.
     */
    public static void launchLogin(Activity activity, String origin, int whichApp, int requestCode,
                                   boolean requestPermission) {
        if (activity == null) {
            return;
        }
        ARouter.getInstance().build(LOGIN_PATH)
                .withString("origin", origin)
                .withInt("_key_login_which_app", whichApp)
                .withBoolean("_key_login_request_permission", requestPermission)
                .navigation(activity, requestCode);
    }

    public static void launchDefaultLogin(Activity activity, int requestCode) {
        launchLogin(activity, "default", 1, requestCode, false);
    }

    public static void startLoginForResult(Activity activity, int requestCode) {
        launchDefaultLogin(activity, requestCode);
    }

    public static void startLoginForResult(Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        // A fragment that is not attached to an activity gets no sign-in screen.
        if (activity == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(LOGIN_PATH)
                .withString("origin", "default")
                .withInt("_key_login_which_app", 1)
                .withBoolean("_key_login_request_permission", false);
        // Resolving the route with completion gives the destination class and extras, so the
        // fragment can start the intent itself and receive the result in its own onActivityResult.
        // These extras must stay in step with launchDefaultLogin's values.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(activity, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startLogin(Activity activity, int requestCode) {
        launchDefaultLogin(activity, requestCode);
    }

    public static void startLogin(Activity activity) {
        // -1 starts sign-in without waiting for a result.
        launchDefaultLogin(activity, -1);
    }

    public static void requestLogin(Activity activity, int requestCode) {
        launchDefaultLogin(activity, requestCode);
    }

    public static void login(Activity activity) {
        startLogin(activity);
    }
}
