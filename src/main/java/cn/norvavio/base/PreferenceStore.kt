/*
 * Reads and writes long values in one named, private SharedPreferences file. The file is opened
 * lazily through AppContextHolder, so AppContextHolder.init must have run before the first read or
 * write.
 */
package cn.norvavio.base

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

class PreferenceStore(
    private val spName: String
) {

    companion object {
        @JvmStatic
        fun create(spName: String): PreferenceStore {
            return PreferenceStore(spName)
        }
    }

    /**
     * Weak, so if the reference is cleared, the next access opens the file again by name.
     */
    private var preferencesRef = WeakReference<SharedPreferences>(null)

    private val preferences: SharedPreferences
        get() {
            var instance = preferencesRef.get()
            if (null == instance) {
                instance = AppContextHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                preferencesRef = WeakReference(instance)
            }
            return instance
        }

    fun getLong(key: String?, valueDefault: Long): Long {
        return preferences.getLong(key, valueDefault)
    }

    fun putLong(key: String?, value: Long) {
        // apply updates memory at once, so the next getLong sees the new value; it writes to disk
        // in the background and reports no failure.
        preferences.edit().putLong(key, value).apply()
    }

}
