/*
 * Single entry point over AccountPrefs for account, membership and cloud-drive state, with several
 * names answering the same value (user, account and cloud ids are all the stored email; the second
 * to fourth clouds are Dropbox, Google Drive and OneDrive). Signed-in means AccountPrefs holds a
 * non-empty session id, while VIP is asked of SubscriptionHelper instead of the stored member
 * time. The recent-tip flags are read from PreferenceHelper, not from AccountPrefs.
 */
package cn.norvavio.pdf.share;

import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.util.PreferenceHelper;

/**
 * The signed-in account, its membership and the linked cloud drives, as the document, save, pay
 * and user screens read them; the values are those AccountPrefs keeps (empty and zero before
 * sign-in), and VIP is the billing's own answer.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on each use; AccountPrefs creates its single instance on the first call.
     */
    private static AccountPrefs prefs() {
        return AccountPrefs.getInstance();
    }

    // ---- the account ----

    public boolean isLoggedIn() {
        // True exactly while the stored "wps_sid" is non-empty, so AccountPrefs.clearAccount turns
        // it false.
        return prefs().isFeatureEnabled();
    }

    public boolean isWpsCloudLoggedIn() {
        return isLoggedIn();
    }

    public String getAccount() {
        return prefs().getAccountEmail();
    }

    public String getUserId() {
        // AccountPrefs returns the account email here, so an account without an email reads as an
        // empty id.
        return prefs().getUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getCloudUserId() {
        return getUserId();
    }

    public String getToken() {
        return prefs().getToken();
    }

    public String getAccessToken() {
        return getToken();
    }

    public void setAccountName(String name) {
        prefs().setAccountName(name);
    }

    public void removeAccount(String key) {
        prefs().removePref(key);
    }

    // ---- membership ----

    public boolean isVip() {
        return SubscriptionHelper.isVip(AppContextHolder.getContext());
    }

    public long getVipExpireTime() {
        return prefs().getMemberTime();
    }

    public long getMemberExpiryTime() {
        return getVipExpireTime();
    }

    public long getMemberStartTime() {
        // The raw stored value is read; anything not stored as a long, such as a string written
        // through putPref, reads as 0.
        Object start = prefs().getPref("member_start_time", 0L);
        return start instanceof Long ? (Long) start : 0L;
    }

    public long getTrialExpiryTime() {
        return prefs().getFreeTrailDate();
    }

    public String getChargeNumber() {
        return prefs().getStringPref("charge_number");
    }

    public String getPayPermissionJson() {
        return prefs().getStringPref("pay_permission");
    }

    // ---- cloud drives: Dropbox (second), Google Drive (third), OneDrive (fourth) ----

    public String getDropboxToken() {
        return prefs().getDropBoxToken();
    }

    public void setDropboxToken(String token) {
        // Saves the token under "dropbox_token"; a non-empty token is what makes isDropboxLinked
        // true.
        prefs().setDropBoxUser(token);
    }

    public boolean isDropboxLinked() {
        return prefs().hasDropBoxToken();
    }

    public boolean isDropboxLoggedIn() {
        return isDropboxLinked();
    }

    public void setGoogleAccountName(String name) {
        prefs().setGoogleAccount(name);
    }

    public boolean isGoogleLinked() {
        return prefs().hasGoogleAccount();
    }

    public boolean isOneDriveLinked() {
        return prefs().isOneDrive();
    }

    public boolean isOneDriveLoggedIn() {
        return isOneDriveLinked();
    }

    public boolean isSecondCloudSignedIn() {
        return isDropboxLinked();
    }

    public boolean isThirdCloudSignedIn() {
        return isGoogleLinked();
    }

    public boolean isFourthCloudSignedIn() {
        return isOneDriveLinked();
    }

    /** Keeps a cloud file's description (JSON) under the local path it is cached at. */
    public void putCloudFile(String cachePath, String json) {
        // One entry per cached path: the key is "cloud_file_" plus the path, so a second put for
        // the same path replaces the first.
        prefs().putStringPref("cloud_file_" + cachePath, json);
    }

    // ---- the recent-documents tip ----

    public boolean isRecentTipDisabled() {
        // Read from PreferenceHelper, a separate store from AccountPrefs.
        return PreferenceHelper.getInstance().getBoolean("recent_tip_disabled", false);
    }

    public void setHasNewRecentRead(boolean hasNew) {
        PreferenceHelper.getInstance().putBoolean("has_new_recent_read", hasNew);
    }
}
