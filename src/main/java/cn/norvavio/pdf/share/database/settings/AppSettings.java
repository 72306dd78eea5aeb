/*
 * Reads and writes four app-wide boolean switches in PropertyStore, each getter paired with a
 * setter on the same key. Data collection and gestures default to on; keep-screen-on and the
 * volume key default to off. isFeatureUnavailable ignores the store and returns false.
 */
package cn.norvavio.pdf.share.database.settings;

import android.content.Context;

import cn.norvavio.pdf.share.database.PropertyStore;

public abstract class AppSettings {

  public static boolean isDataCollectionEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_data_collection", true);
  }

  public static boolean isFeatureUnavailable(Context context) {
    return false;
  }

  public static boolean isGestureEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_enable_gesture", true);
  }

  public static boolean isKeepScreenOn(Context context) {
    return PropertyStore.getBoolean(context, "_setting_keep_screen_on", false);
  }

  public static boolean isVolumeKeyEnabled(Context context) {
    return PropertyStore.getBoolean(context, "_setting_enable_volume_key", false);
  }

  /**
   * The setters discard the success flag that putBoolean returns.
   */
  public static void setDataCollection(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_data_collection", enable);
  }

  public static void setGestureEnabled(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_enable_gesture", enable);
  }

  public static void setKeepScreenOn(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_keep_screen_on", enable);
  }

  public static void setVolumeKeyEnabled(Context context, boolean enable) {
    PropertyStore.putBoolean(context, "_setting_enable_volume_key", enable);
  }
}
