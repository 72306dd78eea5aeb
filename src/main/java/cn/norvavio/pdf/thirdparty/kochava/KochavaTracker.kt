/*
 * Connects the app's attribution layer to the Kochava SDK: it configures the tracker, forwards
 * custom events, purchases and subscriptions, and turns Kochava attribution JSON into an
 * AnalyticsReporter.UserAttributionInfo. start must run first, because it stores the listener,
 * records the start time and registers this object for attribution updates. Attribution arrives
 * two ways: the value the SDK already holds when start runs, and later listener updates, both
 * handled on BackgroundExecutor by processAttribution. Remote config values can override the
 * parsed fields and force a paid result before the media source and paid type are chosen.
 */
package cn.norvavio.pdf.thirdparty.kochava

import android.content.Context
import android.os.Bundle
import app.config.remote.RemoteConfig
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.BaseConfig
import cn.norvavio.base.util.Logger
import cn.norvavio.base.util.optByPath
import cn.norvavio.base.util.optFirst
import cn.norvavio.base.util.sanitizeId
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter
import cn.norvavio.pdf.share.analytics2.ThirdPartyAttribution
import com.kochava.base.AttributionUpdateListener
import com.kochava.base.Tracker
import org.json.JSONObject
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Kochava adapter that takes the GUID from the inherited extra value and listens for SDK
 * attribution updates through AttributionUpdateListener.
 */
class KochavaTracker(
    appKey: String,
    sourceType: Int
) : ThirdPartyAttribution("ko", sourceType, appKey), AttributionUpdateListener {
    private val TAG = KochavaTracker::class.java.name
    /**
     * Set only by start after the GUID check passes; while it is null, attribution is still parsed
     * but nothing is reported.
     */
    private var callback: AnalyticsReporter.AttributionListener? = null
    override fun onUserInfo(userId: String?, userName: String?) {
    }

    override fun onAccountChanged(account: String?) {
    }

    /**
     * Stays 0 until start runs; processAttribution subtracts it from the current time to measure
     * how long attribution took.
     */
    private var startTimeMillis: Long = 0
    override fun start(context: Context, callback: AnalyticsReporter.AttributionListener) {
        val guid = extra
        // With a null or empty GUID the SDK is never configured, so isConfigured stays false and
        // the logging methods below return early.
        if (guid.isNullOrEmpty()) {
            Logger.error(TAG, "guid is null")
            return
        }
        this.callback = callback
        val appCtx = context.applicationContext

        // Recorded before configure so that the time offset for later attribution updates covers
        // the whole SDK setup.
        startTimeMillis = System.currentTimeMillis()

        val configuration = Tracker.Configuration(appCtx)
            .setAppGuid(this.extra)
            .setAttributionUpdateListener(this)
            .setIntelligentConsentManagement(true)
            .setConsentStatusChangeListener { }
        if (AppContextHolder.isDebuggable()) {
            configuration.setLogLevel(5)
        }
        Tracker.configure(configuration)
        // Reads the SDK's current attribution off the calling thread and processes it with cached
        // set to true, so it is neither timed nor marked reportable.
        BackgroundExecutor.execute {
            val attribution = Tracker.getAttribution()
            if (attribution.isNotEmpty()) {
                processAttribution(attribution, true)
            }
        }
    }

    override fun setUserVip(isVip: Boolean) {
        // Clears the pending consent prompt first, then grants consent only when isVip is true.
        Tracker.clearConsentShouldPrompt()
        Tracker.setConsentGranted(isVip)
    }

    override fun logEvent(eventName: String, args: Bundle?) {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(TAG, "trackEvent: $eventName=>$args, ${isConfigured()}")
        }
        if (!isConfigured()) return
        val event = Tracker.Event(eventName)
        if (args != null) {
            // Null values are skipped, and addCustomValue silently drops any type it does not
            // list.
            for (key in args.keySet()) {
                val v = args[key] ?: continue
                addCustomValue(event, key, v)
            }
        }
        Tracker.sendEvent(event)
    }

    /**
     * Only String, Long, Double, Boolean and Date values are added; for example, an Int or Float
     * put into the Bundle never reaches the event.
     */
    private fun addCustomValue(event: Tracker.Event, key: String, v: Any) {
        if (v is String) {
            event.addCustom(key, v)
        } else if (v is Long) {
            event.addCustom(key, v)
        } else if (v is Double) {
            event.addCustom(key, v)
        } else if (v is Boolean) {
            event.addCustom(key, v)
        } else if (v is Date) {
            event.addCustom(key, v)
        }
    }

    private fun isConfigured(): Boolean {
        return Tracker.isConfigured()
    }

    override fun logPurchase(serialId: String, price: Double, currency: String, orderId: String) {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(TAG, "trackStartTrialEvent: $serialId $price $currency $orderId, ${isConfigured()}")
        }
        if (!isConfigured()) return
        // Uses the sanitized id when sanitizeId returns non-null and otherwise falls back to the
        // raw orderId, which is then linked as an identity and sent as the user id.
        val id = orderId.sanitizeId() ?: orderId
        Tracker.setIdentityLink(Tracker.IdentityLink().add("OrderId", id))
        val event = Tracker.Event(18)
            .setPrice(0.0)
        // Currency is lowercased with the root locale, so "USD" is sent as "usd" whatever the
        // device language.
        val lowcase = currency.lowercase(Locale.ROOT)
        Tracker.sendEvent(event.setCurrency(lowcase).setName(serialId).setUserId(id))
    }

    override fun logSubscription(serialId: String, price: Double, currency: String, orderId: String) {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(TAG, "trackSubscribeEvent: $serialId $price $currency $orderId, ${isConfigured()}")
        }
        if (!isConfigured()) return
        val id = orderId.sanitizeId() ?: orderId
        Tracker.setIdentityLink(Tracker.IdentityLink().add("OrderId", id))
        val event = Tracker.Event(19)
            .setPrice(price)
        val lowcase = currency.lowercase(Locale.ROOT)
        Tracker.sendEvent(event.setCurrency(lowcase).setName(serialId).setUserId(id))
    }

    override fun onAttributionUpdated(attribution: String) {
        // The SDK calls this listener on its own thread, so parsing is moved to
        // BackgroundExecutor; cached is false, so the load time is tracked and the result is
        // marked reportable.
        BackgroundExecutor.execute { processAttribution(attribution, false) }
    }

    private fun processAttribution(attribution: String, cached: Boolean) {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(TAG, "attribution: $attribution")
        }
        var errorInfo: String? = null
        var adjustInfo: JSONObject? = null
        // Invalid JSON leaves adjustInfo null, so the result stays organic and the parse message
        // is passed on as errorInfo.
        try {
            adjustInfo = JSONObject(attribution)
        } catch (t: Throwable) {
            errorInfo = t.message
        }
        val extraInfo = HashMap<String, Any?>()
        var isOrganic = true
        if (adjustInfo != null) {
            // Any value other than the literal "false", including a missing field, is treated as a
            // paid attribution.
            if ("false" == adjustInfo.optString("attribution", "")) {
                // organic
            } else {
                isOrganic = false
                extraInfo["network_id"] = adjustInfo.optString("network_id")
                extraInfo["network"] = adjustInfo.optString("network")
                extraInfo["campaign"] = adjustInfo.optString("campaign")
                extraInfo["campaign_name"] = adjustInfo.optString("campaign_name")
                val campaignId = adjustInfo.optFirst("campaignid", "campaign_id")
                extraInfo["campaign_id"] = campaignId?.toString()
                extraInfo["timestamp"] = adjustInfo.optLong("timestamp")
                extraInfo["network_key"] = adjustInfo.optString("network_key")
                extraInfo["country"] = adjustInfo.optString("country")
                extraInfo["adgroup_name"] = adjustInfo.optString("adgroup_name")
                extraInfo["adgroup_id"] = adjustInfo.optString("adgroup_id")

                val meta = adjustInfo.optByPath("install/meta") as? JSONObject
                extraInfo["utm_source"] = meta?.optString("utm_source")
                extraInfo["utm_medium"] = meta?.optString("utm_medium")
                extraInfo["install_referrer"] = meta?.optString("install_referrer_referrer")
                val nick = extraInfo["campaign_name"] as? String
                // When no campaign name is present, a site field whose text contains "{" is parsed
                // as JSON to recover it, and parse errors are ignored.
                if (nick.isNullOrEmpty()) {
                    val site = adjustInfo.optFirst("site", "install_site", "site_id")?.toString()
                    if (site != null && site.trim().contains("{")) {
                        try {
                            extraInfo["campaign_name"] = JSONObject(site).optString("campaign_name")
                        } catch (t: Throwable) {
                        }
                    }
                }
            }
        }
        var referrer = getInstallReferrer()
        if(referrer.isEmpty()) {
            // Calling toString on a missing entry yields the text "null", so the referrer is never
            // empty after this point.
            referrer = extraInfo["install_referrer"].toString()
        }

        if (!BaseConfig.remoteConfigDisabled) {
            val rc = RemoteConfig
            if (rc.isEnabled) {
                // "---default---" means the value is not overridden
                val keyOfNetwork = rc.getString("network_key", "---default---")
                if (keyOfNetwork != null && "---default---" != keyOfNetwork) {
                    extraInfo["network_key"] = keyOfNetwork
                }
                var vb = rc.getString("campaign_name", "---default---")
                if (vb != null && "---default---" != vb) {
                    extraInfo["campaign_name"] = vb
                }
                vb = rc.getString("adgroup_name", "---default---")
                if (vb != null && "---default---" != vb) {
                    extraInfo["adgroup_name"] = vb
                }
                vb = rc.getString("utm_source", "---default---")
                if (vb != null && "---default---" != vb) {
                    extraInfo["utm_source"] = vb
                }
                vb = rc.getString("referrer", "---default---")
                if (vb != null && "---default---" != vb) {
                    extraInfo["install_referrer"] = vb
                    referrer = vb
                }
                // An enabled remote config forces a paid result even when the SDK reported organic
                // or the JSON failed to parse.
                isOrganic = false
            }
        }

        var source:String
        var med :String?
        var paidType = 0
        // Organic gives paidType 0, "google" gives 2, "facebook" gives 1 and any other network
        // gives 99; for example, network_key "other_net" with a referrer whose parsed utm_source
        // is "abc" yields med "abc".
        if (isOrganic) {
            med = "Organic"
        } else {
            when (extraInfo["network_key"]) {
                "google" -> {
                    source = "googleadwords_int"
                    med = source
                    paidType = 2
                }
                "facebook" -> {
                    source = "Facebook Ads"
                    med = source
                    paidType = 1
                }
                else -> {
                    med = parseReferrer(referrer)["utm_source"]
                    // With no utm_source in the referrer, the media source falls back to the
                    // extracted utm_source, or to "other" if that is missing.
                    if (med == null) {
                        source = extraInfo["utm_source"]?.toString() ?: "other"
                        med = source
                    }
                    paidType = 99
                }
            }
        }
        if (errorInfo != null) {
            extraInfo["errorInfo"] = errorInfo
        }
        // For cached results the offset is only logged; it is not sent to trackLoadTime.
        val timeOffset = System.currentTimeMillis() - startTimeMillis
        if (!cached) {
            Analytics.trackLoadTime("kochava_result", timeOffset)
        }
        val cb = callback
        if (null != cb) {
            var campaign = extraInfo["campaign_name"]?.toString()
            // Prefers campaign_name and falls back to campaign when the name is null or empty.
            if (campaign.isNullOrEmpty()) {
                campaign = extraInfo["campaign"]?.toString()
            } else {
                campaign = extraInfo["campaign_name"]?.toString()
            }
            val result = AnalyticsReporter.UserAttributionInfo(
                "ko",
                this.sourceType,
                med,
                paidType,
                referrer,
                campaign,
                extraInfo["campaign_id"]?.toString(),
                extraInfo["adgroup_name"]?.toString(),
                extraInfo
            )
            result.network = extraInfo["network_key"]?.toString()
            // The cached first read at start is passed to the listener but flagged as not
            // reportable.
            result.reportable = !cached
            cb.onAttributionReceived(result)
        }
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(TAG, "kochava: updatedTimeOffset: $timeOffset referrer: $referrer")
        }
    }

    private fun getInstallReferrer(): String {
        val installReferrer = Tracker.getInstallReferrer()
        return installReferrer.referrer
    }

    companion object {
        @JvmStatic
        fun fetchDeviceId(): String {
            return deviceId
        }

        private val deviceId: String
            get() = Tracker.getDeviceId()
    }
}
