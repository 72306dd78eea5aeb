/*
 * Keeps one lazily created SharedPreferences file, opened from the context AppContextHolder
 * provides, and reads and writes typed values in it by key. Every write uses apply, which updates
 * the in-memory values at once and saves them to disk in the background.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.base.AppContextHolder;

/**
 * The app's general settings (first-open and install times, shown flags...) in one private
 * preferences file.
 */
public final class PreferenceHelper {

    private static final String NAME = "pdf_preferences";
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        // MODE_PRIVATE lets only this app read and write the file.
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Static, unlike the other writers: it calls getInstance itself, so callers can write without
     * holding a helper.
     */
    public static void putInt(String key, int value) {
        getInstance().prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
