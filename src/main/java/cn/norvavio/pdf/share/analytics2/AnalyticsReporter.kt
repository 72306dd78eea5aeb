/*
 * Collects install-attribution results from a list of attribution providers, keeps the one with
 * the highest priority and reports it to Analytics as user properties and events. It also sends
 * purchase, subscription, account, VIP and custom events to every provider. initialize fetches the
 * advertising id in the background, appends the provider-supplied providers after a default Google
 * Play one, and starts each with an AttributionForwarder. Each forwarder's callback lands in the
 * synchronized applyAttribution, which updates the shared currentAttribution that the public
 * getters read. Until initialize runs, the fan-out methods reach only the default provider.
 */
package cn.norvavio.pdf.share.analytics2

import android.content.Context
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.base.util.Logger
import cn.norvavio.base.util.putAllToBundle
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

object AnalyticsReporter {

    /**
     * Holds no state; it only routes a provider's result into applyAttribution, and a fresh
     * instance is handed to each provider.
     */
    class AttributionForwarder : AttributionListener {
        override fun onAttributionReceived(userAttributionInfo: UserAttributionInfo) {
            applyAttribution(userAttributionInfo)
        }
    }

    /**
     * priority decides which result applyAttribution keeps; network and reportable can be changed
     * after construction, and reportable alone decides whether the ad_tag event is sent.
     */
    data class UserAttributionInfo(
            val thirdpartyName: String,
            val priority: Int,
            val userSource: String?,
            val userType: Int,
            val referrer: String,
            val campaignName: String? = null,
            val campaignId: String? = null,
            val adGroupName: String? = null,
            val attributes: Map<String, Any?>? = null) {

        var network: String? = null

        var reportable: Boolean = true
    }

    interface AttributionListener {
        fun onAttributionReceived(userAttributionInfo: UserAttributionInfo)
    }

    /**
     * Java-callable static entry points that log only in debuggable builds and then pass the
     * values straight to the matching AnalyticsReporter method.
     */
    object EventTracker {
        @JvmStatic
        fun reportStartTrial(sku: String, price: Double, currency: String, orderId: String, periodStr: String) {
            if (AppContextHolder.isDebuggable()) {
                Logger.debug(TAG, "start report start trial event: $orderId $sku $price/$currency")
            }
            AnalyticsReporter.trackStartTrial(sku, price, currency, orderId)
        }

        @JvmStatic
        fun reportSubscribe(sku: String, price: Double, currency: String, orderId: String, periodStr: String) {
            if (AppContextHolder.isDebuggable()) {
                Logger.debug(TAG, "start report subscribe event: $orderId $sku $price/$currency")
            }
            AnalyticsReporter.trackSubscribe(sku, price, currency, orderId)
        }

        @JvmStatic
        fun reportCompleteRegistration() {
            AnalyticsReporter.trackEvent("complete_registration")
        }

        @JvmStatic
        fun reportLogin(from: String?, source: String?) {
            val bundle = android.os.Bundle()
            // A null from or source is stored as "unknown" so the event always carries both keys.
            bundle.putString("from", from ?: "unknown")
            bundle.putString("source", source ?: "unknown")
            trackEvent("complete_login", bundle)
        }

        @JvmStatic
        fun trackEvent(eventName: String, eventProps: android.os.Bundle?) {
            AnalyticsReporter.trackEvent(eventName, eventProps)
        }
    }

    // 当前应用最新用户属性
    private var currentAttribution: UserAttributionInfo? = null

    /**
     * Written by the background task in fetchAdvertisingId; if the lookup fails it keeps its
     * previous value, null on first run.
     */
    private var advertisingId: String? = null

    private val TAG = AnalyticsReporter::class.java.name

    private fun fetchAdvertisingId() {
        // The advertising-id lookup blocks, so it runs on BackgroundExecutor; every failure is
        // only printed, and initialize goes on without waiting.
        BackgroundExecutor.execute(Runnable {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext2())
                advertisingId = adInfo.id
                val id = advertisingId
                val limit = adInfo.isLimitAdTrackingEnabled
                if (AppContextHolder.isDebuggable()) {
                    Logger.debug(TAG, "google ad id: $id, limitAdTrackingEnabled=$limit")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    private val defaultAttribution = GooglePlayAttribution(0)

    /**
     * Synchronized on the object so that callbacks arriving at the same time compare and replace
     * currentAttribution one at a time.
     */
    @Synchronized
    private fun applyAttribution(attribution: UserAttributionInfo) {

        var report = true
        if (currentAttribution != null) {
            // The test is strictly greater, so ties keep the first result: with a held priority of
            // 2, a new priority 2 only clears report, while 3 replaces it. The user_attribution
            // event below is sent in both cases.
            if (attribution.priority > (currentAttribution?.priority ?: 0)) {
                currentAttribution = attribution
            } else {
                report = false
            }
        } else {
            currentAttribution = attribution
        }

        if (report) {
            Analytics.setUserProperty("attr_source", attribution.thirdpartyName)
            Analytics.setUserProperty("attr_utm_source", attribution.userSource)
            Analytics.setUserProperty("attr_campaign_name", attribution.campaignName)
        }

        val bundle = android.os.Bundle()
        bundle.putString("thirdpartyName", attribution.thirdpartyName)
        bundle.putString("utm_source", attribution.userSource)
        bundle.putString("campaign_name", attribution.campaignName)
        bundle.putString("campaign_id", attribution.campaignId)
        // Cloud control can turn off the referrer field; the default is true.
        if (CloudControlManager.getInstance().getValue("report_referrer", true) as Boolean) {
            bundle.putString("referrer", attribution.referrer)
        }
        attribution.attributes?.let { putAllToBundle(bundle, it, listOf("utm_source", "campaign_name", "campaign_id")) }
        Analytics.sendEvent("user_attribution", bundle)

        if (attribution.reportable) {
            val adBundle = android.os.Bundle()
            // These getters read currentAttribution, not the incoming attribution. After a
            // lower-priority result arrives, ad_tag carries the held winner's fields but the
            // incoming thirdpartyName.
            val network = getNetwork()
            adBundle.putString("network", network)
            val userSource = getUserSource()
            adBundle.putString("utm_source", userSource)
            //campaign_type取自campaign名称，按规范的命名方式，解析第5个字段就行。
            val campaignType = getCampaignType()
            adBundle.putString("campaign_type", campaignType)
            val campaignName = getCampaignName()
            adBundle.putString("campaign", campaignName)
            val adGroupName = getAdGroupName()
            adBundle.putString("adgroup_name", adGroupName)
            val adGroupPrefix = getAdGroupPrefix()
            adBundle.putString("adgroup", adGroupPrefix)
            adBundle.putString("thirdparty_name", attribution.thirdpartyName)
            Analytics.sendEvent("ad_tag", adBundle)
        }
    }

    fun getAdGroupPrefix(): String {
        // Takes the text before the first "-": "grp1-x" gives "grp1", a name without "-" gives the
        // whole name, and no ad group gives "".
        return getAdGroupName()?.split("-")?.getOrNull(0) ?: ""
    }

    fun getAdGroupName() = currentAttribution?.adGroupName

    fun getCampaignName() = currentAttribution?.campaignName

    /**
     * Takes the fifth "-"-separated part: "a-b-c-d-e-f" gives "e", and a name with fewer than five
     * parts, or no campaign, gives null.
     */
    fun getCampaignType() = getCampaignName()?.split("-")?.getOrNull(4)

    fun getNetwork() = currentAttribution?.network

    fun getUserSource() = currentAttribution?.userSource


    /**
     * The default provider is added at construction, so it is always first in the list.
     */
    private val providers = ArrayList<ThirdPartyAttribution>().also { it.add(defaultAttribution) }

    fun initialize(context: Context, thirdpartyProxy: () -> ArrayList<ThirdPartyAttribution>) {

        fetchAdvertisingId()

        providers.addAll(thirdpartyProxy())
        // Starts every provider in the list, the default one included, each with its own
        // forwarder.
        providers.forEach { item ->
            item.start(context, AttributionForwarder())
        }

    }

    fun hasHigherPriority(): Boolean {
        // Compares the held priority with the default provider's sourceType; it is false when no
        // attribution has arrived yet.
        return currentAttribution?.let { it.priority > defaultAttribution.sourceType } ?: false
    }

    fun reportPurchaseData(originalJson: String, signature: String) {
        providers.forEach {
            it.onUserInfo(originalJson, signature)
        }
    }

    fun setTrackingEnabled(vip: Boolean) {
        providers.forEach {
            it.setUserVip(vip)
        }
    }

    fun setUserId(userId: String?) {
        providers.forEach {
            it.onAccountChanged(userId)
        }
    }

    /**
     * eventProps defaults to null and is passed unchanged to each provider.
     */
    fun trackEvent(eventName: String, eventProps: android.os.Bundle? = null) {
        if (AppContextHolder.isDebuggable()) {
            Logger.debug(TAG, "trackEvent: $eventName = ${eventProps?.toString()}")
        }
        providers.forEach {
            it.logEvent(eventName, eventProps)
        }
    }

    /**
     * A trial start is sent to providers as a purchase, while trackSubscribe below uses
     * logSubscription.
     */
    fun trackStartTrial(sku: String, price: Double, currency: String, orderId: String) {
        providers.forEach {
            it.logPurchase(sku, price, currency, orderId)
        }
    }

    fun trackSubscribe(sku: String, price: Double, currency: String, orderId: String) {
        providers.forEach {
            it.logSubscription(sku, price, currency, orderId)
        }
    }

}
