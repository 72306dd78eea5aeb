/*
 * Wraps one private SharedPreferences file for the ad SDK, which AdScene uses for per-scene show
 * counts and last show times. It holds the file only through a weak reference and reopens it from
 * the application context whenever that reference has been cleared. The put helpers save with
 * apply, so the new value can be read back at once while the disk write happens in the background.
 */
package cn.norvavio.business.adutil

import android.content.Context
import android.content.SharedPreferences
import cn.norvavio.base.AppContextHolder
import java.lang.ref.WeakReference

internal object PreferenceStore {
    private var cachedPrefs: WeakReference<SharedPreferences> = WeakReference<SharedPreferences>(null)
    private val prefs: SharedPreferences
        get() {
            // If the cached instance was garbage-collected, it is fetched again and re-cached, so
            // callers always get a usable instance.
            var prefs = cachedPrefs.get()
            if (prefs == null) {
                prefs = AppContextHolder.getContext().getSharedPreferences("ad_sdk_preferences", Context.MODE_PRIVATE)
                cachedPrefs = WeakReference(prefs)
            }
            return prefs
        }

    /**
     * Returns a fresh editor; nothing is saved until the caller calls apply or commit on it.
     */
    fun edit(): SharedPreferences.Editor {
        return prefs.edit()
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }

    fun putInt(key: String?, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putString(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
