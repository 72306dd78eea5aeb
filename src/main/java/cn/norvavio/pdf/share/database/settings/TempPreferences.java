/*
 * Wraps PropertyStore keys for flags, counters, timestamps and the server mode. Most methods are a
 * getter or setter on one fixed key with a fixed default. Some keys are prefixed with the app
 * version code and the account email, or a placeholder when there is none, so each version and
 * account keeps its own value. In release builds several reads skip the store entirely. The
 * network config is looked up once and then cached in a static field.
 */
package cn.norvavio.pdf.share.database.settings;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.FeedbackConfig;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.util.DateCompareUtils;

public abstract class TempPreferences {

  /**
   * Once non-empty, it is returned without consulting the store again for the rest of the process.
   */
  private static String cachedNetworkConfig;

  /**
   * When no email is set, every signed-out user shares the placeholder, and so shares one set of
   * per-account keys.
   */
  private static String getAccountKey() {
    String email = AccountPrefs.getInstance().getAccountEmail();
    if (TextUtils.isEmpty(email)) {
      email = "account_xxx_empty";
    }
    return email;
  }

  /**
   * The key starts with the version code, so version 120 reads
   * "120_pref_editor_app_start_inner_day_time". A new version starts from 0.
   */
  private static long getStartDayTimeFor(int version_code) {
    return PropertyStore.getLong(AppContextHolder.getContext2(),
      version_code + "_pref_editor_app_start_inner_day_time", 0L);
  }

  /**
   * In release this is 4 * 60 * 60 * 1000 = 14,400,000 ms. Otherwise it is the stored value,
   * 600,000 ms (10 minutes) by default.
   */
  public static long getCloudControlNetTime(Context context) {
    return BaseConfig.IS_RELEASE ? 4 * 60 * 60 * 1000
               : PropertyStore.getLong(
               context, "_temporary_cloud_control_net_time", 10 * 60 * 1000);
  }

  public static String getCurrentCloudGoogleDriver(Context context) {
    return PropertyStore.getStringOrDefault(
      context, "temporary_editor_current_cloud_google_driver", "");
  }

  /**
   * Null when the key is absent; a duplicated key gives "".
   */
  public static String getImei(Context context) {
    return PropertyStore.getStringOrDefault(context, "_temporary_device_imei", null);
  }

  /**
   * Returns null while the feedback switch is off, whatever value is stored.
   */
  public static String getMainFeedbackShow(Context context) {
    if (!CloudControlManager.getInstance()
            .getConfig(FeedbackConfig.class)
            .isFbSwitch()) {
      return null;
    }
    return PropertyStore.getStringOrDefault(context, "temporary_main_feedback_show", null);
  }

  /**
   * Resolution order: release is always "online", then the cached value, then the stored value,
   * then a default built from the build flags.
   */
  public static String getNetworkConfig(Context context) {
    if (BaseConfig.IS_RELEASE) {
      return "online";
    }
    // An empty cache counts as unset, so a stored "" is looked up again on every call.
    if (cachedNetworkConfig != null && cachedNetworkConfig.length() > 0) {
      return cachedNetworkConfig;
    }

    // Preview takes precedence over offline: with both flags set the default is "preview", and
    // with neither it is "online".
    String defaultConfig = BaseConfig.IS_OFFLINE ? "offline" : "online";
    defaultConfig = BaseConfig.IS_PREVIEW ? "preview" : defaultConfig;
    cachedNetworkConfig =
        PropertyStore.getStringOrDefault(
            context, "_temporary_network_config", BaseConfig.IS_RELEASE ? "online" : defaultConfig);
    return cachedNetworkConfig;
  }

  public static int getConvertCountToday(Context context) {
    return PropertyStore.getInt(context, "temporary_convert_count_one_day", 0);
  }

  public static int getMainActivityTab(Context context, int defaultValue) {
    return PropertyStore.getInt(context, "MainActivity", defaultValue);
  }

  public static int getNoVipConverterCount(Context context) {
    return PropertyStore.getInt(context, "_temporary_no_vip_converter_count", 2);
  }

  public static boolean isAdapter11TipShown(Context context) {
    return PropertyStore.getBoolean(context, "temporary_adapter_11_tip_show", true);
  }

  public static boolean isAllFilePermissionShown(Context context) {
    return PropertyStore.getBoolean(
        context, "temporary_editor_first_all_file_permission_show", true);
  }

  public static boolean isBillingFirstEnter(Context context) {
    return PropertyStore.getBoolean(context, "temporary_first_enter_billing_", false);
  }

  /**
   * Release builds always enable cloud control, whatever is stored.
   */
  public static boolean isCloudControlNetEnabled(Context context) {
    return BaseConfig.IS_RELEASE
               ? true
               : PropertyStore.getBoolean(context, "_temporary_cloud_control_net_flag", true);
  }

  public static boolean isConvertRedDotShown(Context context) {
    return PropertyStore.getBoolean(context, "temporary_convert_red_dot_show", false);
  }

  public static boolean isConverterTaskRunning(Context context) {
    return PropertyStore.getBoolean(context, "temporary_converter_task_running", false);
  }

  /**
   * Returns false while the feedback switch is off. Otherwise it compares the time since the
   * recorded open with the configured open time. For example, an open 300,000 ms ago against an
   * openTime of 600,000 gives false. With nothing recorded the open time is 0, so the elapsed
   * value is the whole epoch time.
   */
  public static boolean isDocumentOpenExpired(Context context) {
    FeedbackConfig feedbackConfig =
        CloudControlManager.getInstance().getConfig(FeedbackConfig.class);
    if (!feedbackConfig.isFbSwitch()) {
      return false;
    }

    long openTime = feedbackConfig.getOpenTime();
    long openDuration = System.currentTimeMillis() - getDocumentOpenTime(context);
    return openDuration > openTime;
  }

  public static boolean isEndGuideProcessed(Context context) {
    return PropertyStore.getBoolean(context, "temporary_end_guide_processor_", false);
  }

  public static boolean isFirstEnter(Context context) {
    return PropertyStore.getBoolean(context, "_temporary_first_enter_", true);
  }

  public static boolean isFirstLoginIn(Context context) {
    return PropertyStore.getBoolean(context, "pref_editor_first_login_in", true);
  }

  public static boolean isGdprAgreed(Context context) {
    return PropertyStore.getBoolean(context, "temporary_first_click_gdpr_agree_", false);
  }

  public static boolean isLabelEmpty(Context context) {
    return PropertyStore.getBoolean(context, "_temporary_label_is_empty", true);
  }

  public static boolean isMemberShown(Context context) {
    return PropertyStore.getBoolean(context, "_temporary_member_show", true);
  }

  /**
   * A stored config other than "offline", "online" or "preview" makes isOfflineMode, isOnlineMode
   * and isPreviewMode all false outside release.
   */
  public static boolean isOfflineMode(Context context) {
    if (BaseConfig.IS_RELEASE) {
      return false;
    }
    return "offline".equals(getNetworkConfig(context));
  }

  public static boolean isOnlineMode(Context context) {
    if (BaseConfig.IS_RELEASE) {
      return true;
    }
    return "online".equals(getNetworkConfig(context));
  }

  /** The server kinds by their other names: test (offline), pre-release (preview), release (online). */
  public static boolean isTestServer(Context context) {
    return isOfflineMode(context);
  }

  public static boolean isPreReleaseServer(Context context) {
    return isPreviewMode(context);
  }

  public static boolean isReleaseServer(Context context) {
    return isOnlineMode(context);
  }

  public static boolean isPreviewMode(Context context) {
    if (BaseConfig.IS_RELEASE) {
      return false;
    }
    return "preview".equals(getNetworkConfig(context));
  }

  public static boolean isTemporaryPriceIsolated(Context context) {
    return PropertyStore.getBoolean(context, "_temporary_price_isolation_flag", false);
  }

  public static long getDocumentOpenTime(Context context) {
    return PropertyStore.getLong(context, "temporary_document_open_time", 0L);
  }

  public static long getStartDayTime() {
    return getStartDayTimeFor(AppContextHolder.getVersionCode());
  }

  public static long getSubscribeCountdownTime() {
    return getSubscribeCountdownTimeFor(getAccountKey());
  }

  /**
   * The key is versionCode + account + suffix, so version 120 and account "x" read
   * "120x_pref_editor_subscribe_btn_countdown_time". A new version or account starts from 0.
   */
  public static long getSubscribeCountdownTimeFor(String account) {
    return PropertyStore.getLong(AppContextHolder.getContext2(),
        AppContextHolder.getVersionCode() + account + "_pref_editor_subscribe_btn_countdown_time",
        0L);
  }

  public static void markAllFilePermissionShown(Context context) {
    PropertyStore.putBoolean(context, "temporary_editor_first_all_file_permission_show", false);
  }

  public static void markBillingFirstEnter(Context context) {
    PropertyStore.putBoolean(context, "temporary_first_enter_billing_", true);
  }

  public static void markEndGuideProcessed(Context context) {
    PropertyStore.putBoolean(context, "temporary_end_guide_processor_", true);
  }

  public static void markGdprAgreed(Context context) {
    PropertyStore.putBoolean(context, "temporary_first_click_gdpr_agree_", true);
  }

  public static void markNotFirstEnter(Context context) {
    PropertyStore.putBoolean(context, "_temporary_first_enter_", false);
  }

  /**
   * Keeps the first start time of each day; later starts on the same day leave it unchanged.
   */
  public static void recordAppStartDay() {
    try {
      long now = System.currentTimeMillis();
      if (!DateCompareUtils.isSameDay(now, getStartDayTime())) {
        saveStartDay(now);
      }
    } catch (Exception e) {
      // ignored: recording the start day is best effort
    }
  }

  public static void recordDocumentOpenTime(Context context) {
    PropertyStore.putLong(context, "temporary_document_open_time", System.currentTimeMillis());
  }

  private static void putStartDayTime(int version_code, long time) {
    PropertyStore.putLong(AppContextHolder.getContext2(),
        version_code + "_pref_editor_app_start_inner_day_time", time);
  }

  public static void saveStartDay(long time) {
    putStartDayTime(AppContextHolder.getVersionCode(), time);
  }

  public static void setAdapter11TipShown(Context context, boolean isShown) {
    PropertyStore.putBoolean(context, "temporary_adapter_11_tip_show", isShown);
  }

  public static void setConvertCountToday(Context context, int count) {
    PropertyStore.putInt(context, "temporary_convert_count_one_day", count);
  }

  public static void setConvertedToVip(Context context, boolean result) {
    PropertyStore.putBoolean(context, "temporary_convert_to_got_vip", result);
  }

  public static void setConverterTaskRunning(Context context, boolean isRunning) {
    PropertyStore.putBoolean(context, "temporary_converter_task_running", isRunning);
  }

  public static void setConvertRedDotShown(Context context, boolean isShown) {
    PropertyStore.putBoolean(context, "temporary_convert_red_dot_show", isShown);
  }

  public static void setCurrentCloudGoogleDriver(Context context, String driver) {
    PropertyStore.putString(context, "temporary_editor_current_cloud_google_driver", driver);
  }

  public static void setFirstLoginIn(Context context, boolean isFirstLoginIn) {
    PropertyStore.putBoolean(context, "pref_editor_first_login_in", isFirstLoginIn);
  }

  /**
   * Null or empty input is ignored, so the previous value stays.
   */
  public static void setImei(Context context, String imei) {
    if (!TextUtils.isEmpty(imei)) {
      PropertyStore.putString(context, "_temporary_device_imei", imei);
    }
  }

  public static void setLabelEmpty(Context context, boolean empty) {
    PropertyStore.putBoolean(context, "_temporary_label_is_empty", empty);
  }

  public static void setMainActivityTab(Context context, int index) {
    PropertyStore.putInt(context, "MainActivity", index);
  }

  /**
   * Since the key now exists, getMainFeedbackShow returns "" afterwards, not null.
   */
  public static void setMainFeedbackShow(Context context, String feedbackUrl) {
    if (feedbackUrl == null) {
      feedbackUrl = "";
    }
    PropertyStore.putString(context, "temporary_main_feedback_show", feedbackUrl);
  }

  public static void setMemberShow(Context context, boolean isShow) {
    PropertyStore.putBoolean(context, "_temporary_member_show", isShow);
  }

  public static void setNoVipConverterCount(Context context, int count) {
    PropertyStore.putInt(context, "_temporary_no_vip_converter_count", count);
  }

  public static boolean shouldShowRetainDialog() {
    return shouldShowRetainDialogFor(getAccountKey());
  }

  /**
   * The key has no underscore before "pref", unlike the countdown key. It defaults to true until
   * setRetainDialogShown stores false.
   */
  public static boolean shouldShowRetainDialogFor(String account) {
    return PropertyStore.getBoolean(AppContextHolder.getContext2(),
        AppContextHolder.getVersionCode() + account + "pref_editor_show_retain_dialog", true);
  }

  public static void setSubscribeCountdownTime(long countdownTime) {
    setSubscribeCountdownTimeFor(getAccountKey(), countdownTime);
  }

  public static void setSubscribeCountdownTimeFor(String account, long countdownTime) {
    PropertyStore.putLong(AppContextHolder.getContext2(),
        AppContextHolder.getVersionCode() + account + "_pref_editor_subscribe_btn_countdown_time",
        countdownTime);
  }

  public static void setRetainDialogShown(String account, boolean show) {
    PropertyStore.putBoolean(AppContextHolder.getContext2(),
        AppContextHolder.getVersionCode() + account + "pref_editor_show_retain_dialog", show);
  }

  public static void setRetainDialogShownForAccount(boolean show) {
    setRetainDialogShown(getAccountKey(), show);
  }

  /** The store is reachable through the given context. */
  public static boolean isEnabled(Context context) {
    // Only tests the context for null; the store itself is not queried.
    return context != null;
  }

  /** The reader's unsaved-state marker, such as "file_notsave". */
  public static void putState(Context context, String state) {
    // putString stores a null state as "".
    PropertyStore.putString(context, "temporary_reader_state", state);
  }
}
