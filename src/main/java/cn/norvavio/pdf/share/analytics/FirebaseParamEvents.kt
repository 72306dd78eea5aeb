/*
 * Sends a "firebase_param" analytics event at most once per non-null key for the life of the
 * process, tracked in an in-memory map.
 */
package cn.norvavio.pdf.share.analytics

import android.os.Bundle
import java.util.HashMap

object FirebaseParamEvents {
    private val shownKeys = HashMap<String?, Boolean>()

    @JvmStatic
    @JvmOverloads
    fun logFirebaseParamOnce(result: Boolean, message: String?, timeMs: Long, key: String?) {
        // The first call for a key stores true and sends, then flips the key to false so later
        // calls return early. A null key is never flipped, so it sends every time.
        var flag = shownKeys[key]
        if (flag == null) {
            flag = true
            shownKeys[key] = true
        }
        if (flag != true) return
        if (key != null) {
            shownKeys[key] = false
        }

        val params = Bundle().apply {
            putBoolean("result", result)
            putString("error", message)
            putLong("time", timeMs)
        }
        Analytics.sendEvent("firebase_param", params)
    }
}
