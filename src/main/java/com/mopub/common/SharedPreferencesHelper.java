/*
 * Wraps SharedPreferences reads and writes in static calls that use the app-wide context from
 * AppGlobal.getContext(). Each getter and setter comes in two overloads: one on the "default" file
 * and one on a named file. Each call fetches the preferences again, so no instance is kept here.
 * Setters use a fresh editor and apply(), which makes the change visible in memory at once and
 * writes it to disk asynchronously without reporting failure.
 */
package com.mopub.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.mopub.common.util.AppGlobal;

import java.util.Set;

public final class SharedPreferencesHelper {
   /**
    * File name used by every overload that takes no preferenceName.
    */
   public static final String DEFAULT_PREFERENCE_NAME = "default";

   /**
    * Private constructor; the class is used only through static methods.
    */
   private SharedPreferencesHelper() {
   }

   /**
    * Returns defValue when the key is absent; per Android, a value stored under another type makes
    * the getter throw ClassCastException.
    */
   public static boolean getBoolean(String key, boolean defValue) {
      return getSharedPreferences(AppGlobal.getContext()).getBoolean(key, defValue);
   }

   public static boolean getBoolean(String key, boolean defValue, String preferenceName) {
      return getSharedPreferences(AppGlobal.getContext(), preferenceName).getBoolean(key, defValue);
   }

   public static float getFloat(String key, float defValue) {
      return getSharedPreferences(AppGlobal.getContext()).getFloat(key, defValue);
   }

   public static float getFloat(String key, float defValue, String preferenceName) {
      return getSharedPreferences(AppGlobal.getContext(), preferenceName).getFloat(key, defValue);
   }

   public static int getInt(String key, int defValue) {
      return getSharedPreferences(AppGlobal.getContext()).getInt(key, defValue);
   }

   public static int getInt(String key, int defValue, String preferenceName) {
      return getSharedPreferences(AppGlobal.getContext(), preferenceName).getInt(key, defValue);
   }

   public static long getLong(String key, long defValue) {
      return getSharedPreferences(AppGlobal.getContext()).getLong(key, defValue);
   }

   public static long getLong(String key, long defValue, String preferenceName) {
      return getSharedPreferences(AppGlobal.getContext(), preferenceName).getLong(key, defValue);
   }

   @SuppressLint({"RawSharedPreferencesError"})
   public static SharedPreferences getSharedPreferences(@NonNull Context context) {
      Preconditions.checkNotNull(context);
      return context.getSharedPreferences(DEFAULT_PREFERENCE_NAME, Context.MODE_PRIVATE);
   }

   @SuppressLint({"RawSharedPreferencesError"})
   public static SharedPreferences getSharedPreferences(@NonNull Context context, @NonNull String preferenceName) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(preferenceName);
      return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
   }

   public static String getString(String key, String defValue) {
      return getSharedPreferences(AppGlobal.getContext()).getString(key, defValue);
   }

   public static String getString(String key, String defValue, String preferenceName) {
      return getSharedPreferences(AppGlobal.getContext(), preferenceName).getString(key, defValue);
   }

   /**
    * Per Android, the returned set must not be modified, since it may be the stored instance.
    */
   public static Set<String> getStringSet(String key, Set<String> defValues) {
      return getSharedPreferences(AppGlobal.getContext()).getStringSet(key, defValues);
   }

   public static Set<String> getStringSet(String key, Set<String> defValues, String preferenceName) {
      return getSharedPreferences(AppGlobal.getContext(), preferenceName).getStringSet(key, defValues);
   }

   public static void setBoolean(String key, boolean value) {
      // Each setter opens its own editor, so consecutive setter calls are separate edits rather
      // than one batch.
      getSharedPreferences(AppGlobal.getContext()).edit().putBoolean(key, value).apply();
   }

   public static void setBoolean(String key, boolean value, String preferenceName) {
      getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putBoolean(key, value).apply();
   }

   public static void setFloat(String key, float value) {
      getSharedPreferences(AppGlobal.getContext()).edit().putFloat(key, value).apply();
   }

   public static void setFloat(String key, float value, String preferenceName) {
      getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putFloat(key, value).apply();
   }

   public static void setInt(String key, int value) {
      getSharedPreferences(AppGlobal.getContext()).edit().putInt(key, value).apply();
   }

   public static void setInt(String key, int value, String preferenceName) {
      getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putInt(key, value).apply();
   }

   public static void setLong(String key, long value) {
      getSharedPreferences(AppGlobal.getContext()).edit().putLong(key, value).apply();
   }

   public static void setLong(String key, long value, String preferenceName) {
      getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putLong(key, value).apply();
   }

   public static void setSharePreferences(SharedPreferences preferences) {
   }

   /**
    * Per Android, a null value removes the key rather than storing null.
    */
   public static void setString(String key, String value) {
      getSharedPreferences(AppGlobal.getContext()).edit().putString(key, value).apply();
   }

   public static void setString(String key, String value, String preferenceName) {
      getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putString(key, value).apply();
   }

   /**
    * A null set removes the key, as putStringSet treats null like remove.
    */
   public static void setStringSet(String key, Set<String> values) {
      getSharedPreferences(AppGlobal.getContext()).edit().putStringSet(key, values).apply();
   }

   public static void setStringSet(String key, Set<String> values, String preferenceName) {
      getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putStringSet(key, values).apply();
   }
}
