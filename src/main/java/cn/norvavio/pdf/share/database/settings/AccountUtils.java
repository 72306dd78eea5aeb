/*
 * Reads and writes four boolean settings, each under its own fixed PropertyStore key, with the
 * getter supplying the default when the key has never been written.
 */
package cn.norvavio.pdf.share.database.settings;

import android.content.Context;

import cn.norvavio.pdf.share.database.PropertyStore;

/**
 * The settings page's switches, kept in PropertyStore. Unset, backup and sync are off,
 * notifications on and secure mode off.
 */
public abstract class AccountUtils {

  /**
   * Each getter and its setter must use the same key string; changing only one makes the getter
   * fall back to its default.
   */
  public static boolean getAutoBackupEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_auto_backup", false);
  }

  public static void setAutoBackupEnabled(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_auto_backup", enable);
  }

  public static boolean getAutoSyncEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_auto_sync", false);
  }

  public static void setAutoSyncEnabled(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_auto_sync", enable);
  }

  public static boolean getNotificationsEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_notifications", true);
  }

  public static void setNotificationsEnabled(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_notifications", enable);
  }

  /**
   * A value written by a setter is read back as is; the default applies only while the key is
   * absent.
   */
  public static boolean getSecureModeEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_secure_mode", false);
  }

  public static void setSecureModeEnabled(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_secure_mode", enable);
  }
}
