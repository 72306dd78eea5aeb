/*
 * Keeps account, membership, cloud and counter values in the private preferences file
 * "account_prefs", behind one lazily made instance. Typed getters fall back to "", 0 or false, and
 * every write goes through apply, so a read right after a write sees the new value. clearAccount
 * removes only the keys in ACCOUNT_KEYS, so settings such as the cloud links, trial data and
 * counters outlive it; clearAll removes the whole file.
 */
package cn.norvavio.pdf.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;

/**
 * The signed-in account and the per-user counters, kept in the app's private preferences. Reads
 * before sign-in give empty strings and zeros.
 */
public final class AccountPrefs {

    private static final String NAME = "account_prefs";
    /** Keys of the signed-in account; clearAccount() drops only these. */
    private static final String[] ACCOUNT_KEYS = {"wps_sid", "account_email", "account_name", "header_url",
            "wps_region", "token", "session_id", "account_mode", "wps_cloud_group_info_value",
            "cloud_space_total", "cloud_space_used", "member_time", "now_time", "saved_time"};

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AccountPrefs instance;

    private final SharedPreferences prefs;

    private AccountPrefs(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call needs AppContextHolder to already hold a context.
     */
    public static AccountPrefs getInstance() {
        if (instance == null) {
            synchronized (AccountPrefs.class) {
                if (instance == null) {
                    instance = new AccountPrefs(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private String str(String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later without reporting
        // failure.
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the new count; a key never written counts 0, so its first increment gives 1.
     */
    private int increment(String key) {
        int value = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, value).apply();
        return value;
    }

    // ---- account ----

    public String getWpsSid() {
        return str("wps_sid");
    }

    public void setWpsSid(String sid) {
        put("wps_sid", sid);
    }

    /** Signed-in features (saving to the account's cloud) need a session. */
    public boolean isFeatureEnabled() {
        // Depends on the stored session alone; clearAccount removes "wps_sid" and turns this
        // false.
        return !TextUtils.isEmpty(getWpsSid());
    }

    public String getAccountEmail() {
        return str("account_email");
    }

    public void setAccountEmail(String email) {
        put("account_email", email);
    }

    public String getUserId() {
        // User id, email and account email are one stored value.
        return getAccountEmail();
    }

    public String getEmail() {
        return getAccountEmail();
    }

    public String getAccountName() {
        return str("account_name");
    }

    public void setAccountName(String name) {
        put("account_name", name);
    }

    public String getHeaderUrl() {
        return str("header_url");
    }

    public void setHeaderUrl(String url) {
        put("header_url", url);
    }

    public String getWpsRegion() {
        return str("wps_region");
    }

    public void setWpsRegion(String region) {
        put("wps_region", region);
    }

    public String getRegion() {
        return getWpsRegion();
    }

    public String getToken() {
        return str("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getSessionId() {
        // Falls back to "wps_sid" while "session_id" is empty or missing.
        return TextUtils.isEmpty(str("session_id")) ? getWpsSid() : str("session_id");
    }

    public void setSessionId(String sessionId) {
        put("session_id", sessionId);
    }

    public String getAccountMode() {
        return str("account_mode");
    }

    public void setAccountMode(String mode) {
        put("account_mode", mode);
    }

    /**
     * "edit_login_model" and "edit_install_from" are not in ACCOUNT_KEYS, so they survive
     * clearAccount.
     */
    public String getEditLoginModel() {
        return str("edit_login_model");
    }

    public void setEditLoginModel(String model) {
        put("edit_login_model", model);
    }

    public String getEditInstallFrom() {
        return str("edit_install_from");
    }

    public void setEditInstallFrom(String from) {
        put("edit_install_from", from);
    }

    public String getCloudGroupInfo() {
        return str("wps_cloud_group_info_value");
    }

    public void setCloudGroupInfo(String info) {
        put("wps_cloud_group_info_value", info);
    }

    public long getCloudSpaceTotalSize() {
        return prefs.getLong("cloud_space_total", 0L);
    }

    public void setCloudSpaceTotalSize(long size) {
        put("cloud_space_total", size);
    }

    public long getCloudSpaceUsedSize() {
        return prefs.getLong("cloud_space_used", 0L);
    }

    public void setCloudSpaceUsedSize(long size) {
        put("cloud_space_used", size);
    }

    /** Drops the signed-in account; counters and settings stay. */
    public void clearAccount() {
        // One editor for all removals, so they are applied together in a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : ACCOUNT_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Drops everything, as when another kind of account signs in. */
    public void clearAll() {
        // Also removes the counters, cloud links and rate-prompt state.
        prefs.edit().clear().apply();
    }

    // ---- membership ----

    public long getMemberTime() {
        return prefs.getLong("member_time", 0L);
    }

    public void setMemberTime(long time) {
        put("member_time", time);
    }

    /** The server's time when the membership was last read. */
    public long getNowTime() {
        return prefs.getLong("now_time", 0L);
    }

    public void setNowTime(long time) {
        put("now_time", time);
        // The local time is stored next to the server time, as a separate apply.
        put("saved_time", System.currentTimeMillis());
    }

    /** The local time when the server time was saved. */
    public long getSavedTime() {
        return prefs.getLong("saved_time", 0L);
    }

    /**
     * Not in ACCOUNT_KEYS; kept through clearAccount.
     */
    public long getFreeTrailDate() {
        return prefs.getLong("free_trail_date", 0L);
    }

    public void setFreeTrailDate(long date) {
        put("free_trail_date", date);
    }

    public String getFreeTrailPath() {
        return str("free_trail_path");
    }

    public void setFreeTrailPath(String json) {
        put("free_trail_path", json);
    }

    public boolean isGoogleFreeProd() {
        return prefs.getBoolean("google_free_prod", false);
    }

    public void setGoogleFreeProd(boolean bought) {
        put("google_free_prod", bought);
    }

    public boolean isEditEnterPremium() {
        return prefs.getBoolean("edit_enter_premium", false);
    }

    public void setEditEnterPremium(boolean entered) {
        put("edit_enter_premium", entered);
    }

    // ---- clouds ----

    public boolean isOneDrive() {
        // The OneDrive, Dropbox and Google keys are not in ACCOUNT_KEYS, so only clearAll unlinks
        // them.
        return prefs.getBoolean("one_drive", false);
    }

    public void setOneDrive(boolean linked) {
        put("one_drive", linked);
    }

    public String getDropBoxToken() {
        return str("dropbox_token");
    }

    public void setDropBoxUser(String token) {
        put("dropbox_token", token);
    }

    public boolean hasDropBoxToken() {
        return !TextUtils.isEmpty(getDropBoxToken());
    }

    public String getGoogleAccount() {
        return str("google_account");
    }

    public void setGoogleAccount(String account) {
        put("google_account", account);
    }

    public boolean hasGoogleAccount() {
        return !TextUtils.isEmpty(getGoogleAccount());
    }

    public int getGoogleAuthorizeCount() {
        return prefs.getInt("google_authorize_count", 0);
    }

    public void incrementGoogleAuthorizeCount() {
        increment("google_authorize_count");
    }

    // ---- counters and the rate prompt ----

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void incrementLaunchCount() {
        increment("launch_count");
    }

    public Integer getCommentShowCount() {
        // Boxed from the int read, so it is never null.
        return prefs.getInt("comment_show_count", 0);
    }

    public void incrementCommentShowCount() {
        increment("comment_show_count");
    }

    public int getCommentEnterHomeCount() {
        return prefs.getInt("comment_enter_home_count", 0);
    }

    public void incrementCommentEnterHomeCount() {
        increment("comment_enter_home_count");
    }

    /** Starts the daily counters again. */
    public void resetCounters() {
        // Only the enter-home count is removed, after which it reads 0; the launch and show counts
        // stay.
        prefs.edit().remove("comment_enter_home_count").apply();
    }

    public int getLoginPageShow() {
        return prefs.getInt("login_page_show", 0);
    }

    public boolean isPrefToGpComment() {
        return prefs.getBoolean("to_gp_comment", false);
    }

    public void setToGpComment(boolean rated) {
        put("to_gp_comment", rated);
    }

    /** The rate prompt is due once per app version, until the user has rated the app. */
    public boolean shouldShowCommentDialog(int versionCode) {
        // Example: not yet rated and stored version 0 with versionCode 120 gives true; once
        // setShowCommentDialog has stored 120, the same call gives false until another code is
        // passed.
        return !isPrefToGpComment() && prefs.getInt("comment_dialog_version", 0) != versionCode;
    }

    public void setShowCommentDialog(boolean show) {
        // Stores the version from AppContextHolder, not one passed in, so callers of
        // shouldShowCommentDialog must pass that same code for the prompt to stop.
        prefs.edit().putBoolean("show_comment_dialog", show)
                .putInt("comment_dialog_version", AppContextHolder.getVersionCode()).apply();
    }

    public long getFirstOpenAppTime(int versionCode) {
        // One key per version, e.g. "first_open_time_120", so each version keeps its own
        // first-open time.
        return prefs.getLong("first_open_time_" + versionCode, 0L);
    }

    public void setFirstOpenAppTime(int versionCode, long time) {
        put("first_open_time_" + versionCode, time);
    }

    public boolean isFirstCommentDialogDismissed(int versionCode) {
        return prefs.getBoolean("first_comment_dismissed_" + versionCode, false);
    }

    // ---- free-form values ----

    public String getStringPref(String key) {
        return str(key);
    }

    public void putStringPref(String key, String value) {
        put(key, value);
    }

    public Object getPref(String key, Object defaultValue) {
        // Reads the value in whatever type it was stored; a missing key gives defaultValue.
        Object value = prefs.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public void putPref(String key, String value) {
        // Stores a string, so getPref later returns a String for this key.
        put(key, value);
    }

    public void removePref(String key) {
        prefs.edit().remove(key).apply();
    }
}
