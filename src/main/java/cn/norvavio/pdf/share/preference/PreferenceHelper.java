package cn.norvavio.pdf.share.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general settings (the same store as util.PreferenceHelper) read and written as
 * values of any of the preference types.
 */
public class PreferenceHelper {

    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("pdf_preferences", Context.MODE_PRIVATE);
    }

    /** The stored value, or the default when the key is not set. */
    public Object get(String key, Object defaultValue) {
        Object value = prefs.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /** Stores an Integer, Long, Float, Boolean or String (anything else as its text). */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
