/*
 * Stores objects as Gson JSON in private SharedPreferences files, one per store name; a write puts
 * the JSON under the key and the value's class name under the key plus ".class", and the type-free
 * read needs both entries.
 */
package cn.norvavio.pdf.document.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Objects stored as JSON in named SharedPreferences files. Each value keeps its class name, so
 * read(store, key) can rebuild it without being told the type.
 */
public class PreferenceStore {
    private static final String DEFAULT_STORE = "cloud_config";
    private static final String CLASS_SUFFIX = ".class";

    private final Context context;
    private final Gson gson = new Gson();

    PreferenceStore(Context context) {
        // Keeps the application context, so this long-lived instance holds no reference to the
        // activity it was built from.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String store) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Object read(String store, String key, Type type) {
        // Needs only the JSON entry, since the caller supplies the type.
        String json = prefs(store).getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public Object read(String store, String key) {
        SharedPreferences prefs = prefs(store);
        String json = prefs.getString(key, null);
        String className = prefs.getString(key + CLASS_SUFFIX, null);
        // A missing entry, or a class name that no longer resolves, gives null instead of
        // throwing.
        if (json == null || className == null) {
            return null;
        }
        try {
            // Gson given a plain Class loses generic element types, so a stored list comes back
            // holding maps; use the Type overload for those.
            return gson.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean write(String store, String key, Object value) {
        if (value == null) {
            return prefs(store).edit().remove(key).remove(key + CLASS_SUFFIX).commit();
        }
        // commit writes synchronously and returns success, unlike remove and putLong, which use
        // apply and report nothing.
        return prefs(store).edit()
                .putString(key, gson.toJson(value))
                .putString(key + CLASS_SUFFIX, value.getClass().getName())
                .commit();
    }

    public void remove(String key) {
        prefs(DEFAULT_STORE).edit().remove(key).remove(key + CLASS_SUFFIX).apply();
    }

    public void putLong(String key, long value) {
        prefs(DEFAULT_STORE).edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs(DEFAULT_STORE).getLong(key, defValue);
    }
}
