/*
 * Base class for one attribution provider. It holds the provider name, source type and optional
 * extra, requires start and setUserVip, and gives empty defaults for the account, user info and
 * event hooks. It also supplies parseReferrer, which turns a referrer query string into a
 * key/value map, and a preferences accessor for the user_attribution store.
 */
package cn.norvavio.pdf.share.analytics2

import android.content.Context
import android.os.Bundle
import cn.norvavio.base.PreferenceStore
import java.net.URLDecoder

abstract class ThirdPartyAttribution(thirdpartyName: String, sourceType: Int, val extra: String? = null) {

    val name = thirdpartyName
    val sourceType = sourceType

    /**
     * Calls PreferenceStore.create on every read instead of holding one instance.
     */
    protected val preferences: PreferenceStore
        get() = PreferenceStore.create("user_attribution")

    abstract fun start(context: Context, callback: AnalyticsReporter.AttributionListener)
    open fun onAccountChanged(userId: String?) {
    }
    abstract fun setUserVip(isVip: Boolean)
    open fun onUserInfo(userId: String?, cvidKey: String?) {
    }

    open fun logEvent(eventName: String, bundle: Bundle?) {
    }

    open fun logSubscription(sku: String, price: Double, currency: String, orderId: String) {
    }

    open fun logPurchase(sku: String, price: Double, currency: String, orderId: String) {
    }

    fun parseReferrer(referrerString: String?): MutableMap<String, String> {
        val result: MutableMap<String, String> = HashMap()
        // Null or blank input returns an empty map.
        if (referrerString == null || referrerString.trim().isEmpty()) return result
        var decoded = referrerString
        // If decoding fails, split on the still-encoded separators instead
        var splitParams = "%26"
        var splitValues = "%3D"
        try {
            // For example, utm_source%3Dgoogle-play%26utm_medium%3Dorganic decodes to
            // utm_source=google-play&utm_medium=organic and yields both pairs.
            decoded = URLDecoder.decode(referrerString, "UTF-8")
            splitParams = "&"
            splitValues = "="
        } catch (e: Exception) {
        }
        var segments = decoded.split(splitParams.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (segments.isNotEmpty()) {
            for (segment in segments) {
                // Trailing empty pieces are dropped, so "a=" and "a" both store an empty value.
                // With "a=b=c" only b is kept, and a repeated key keeps its last value.
                val kv = segment.split(splitValues.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (kv.isNotEmpty()) {
                    if (kv.size > 1) {
                        result[kv[0]] = kv[1]
                    } else {
                        result[kv[0]] = ""
                    }
                }
            }
        }
        return result
    }
}
