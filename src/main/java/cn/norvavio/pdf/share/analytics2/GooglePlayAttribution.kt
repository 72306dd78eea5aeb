/*
 * Obtains the Play Store install referrer and turns it into a user attribution record. start
 * builds an InstallReferrerClient, stores it in referrerClient and connects. Only an OK setup
 * result leads to reportReferrer, which reads the referrer details and parses the referrer string
 * into key/value pairs with the inherited parseReferrer. It then derives a source category and
 * name and hands the record to the listener. Every path through reportReferrer ends in disconnect,
 * which closes and clears the shared client.
 */
package cn.norvavio.pdf.share.analytics2

import android.content.Context
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class GooglePlayAttribution(sourceType: Int) :
    ThirdPartyAttribution(SOURCE, sourceType) {
    private val TAG = GooglePlayAttribution::class.java.name
    /**
     * Set in start and cleared by disconnect; while it is null, disconnect does nothing.
     */
    private var referrerClient: InstallReferrerClient? = null

    fun disconnect() {
        referrerClient?.endConnection()
        referrerClient = null
    }

    private fun reportReferrer(listener: AnalyticsReporter.AttributionListener) {
        var response: ReferrerDetails? = null
        try {
            // Reading the referrer can throw; any exception leaves response null and takes the
            // early exit below.
            response = referrerClient?.installReferrer
        } catch (e: Exception) {
        }
        if (response == null) {
            Logger.d(TAG, "install response is null")
            disconnect()
            return
        }

        // True only on the first run that gets this far: the stored time is 0 until the put below,
        // so later runs find a nonzero value and send reportable false.
        val reportable = preferences.getLong("gp_result_time", 0) == 0L
        preferences.putLong("gp_result_time", System.currentTimeMillis())

        val referrerUrl = response.installReferrer
        val kvs =
            parseReferrer(referrerUrl)
        val campaignSource = parseCampaignSource(kvs)
        // parseCampaignSource returns (category, name), so the name (second) is passed before the
        // category (first).
        val info = AnalyticsReporter.UserAttributionInfo(
            name, sourceType, campaignSource.second, campaignSource.first, referrerUrl
        )
        info.reportable = reportable
        listener.onAttributionReceived(info)

        // Debug builds also log every referrer field and the parsed map.
        if (AppContextHolder.isDebuggable()) {
            val msg = """
            installReferrer: ${response.installReferrer}
            installVersion: ${response.installVersion}
            installBeginTimestampSeconds: ${response.installBeginTimestampSeconds}
            installBeginTimestampServerSeconds: ${response.installBeginTimestampServerSeconds}
            googlePlayInstantParam: ${response.googlePlayInstantParam}
            referrerClickTimestampSeconds: ${response.referrerClickTimestampSeconds}
            referrerClickTimestampServerSeconds: ${response.referrerClickTimestampServerSeconds}
            kvs: $kvs
        """.trimIndent()
            Logger.log(TAG, "google attribution: $msg")
        }
        disconnect()
    }

    // Returns the source category and the source name taken from the referrer parameters
    private fun parseCampaignSource(kvs: Map<String, String>?): Pair<Int, String> {
        var sourceString = "unknown"
        // 99 is kept when utm_source is present but is not google-play with utm_medium organic,
        // e.g. utm_source=facebook gives (99, "facebook").
        var sourceCate = 99
        // Null or empty parameters give (-1, "unknown").
        if (kvs.isNullOrEmpty()) {
            sourceCate = -1
        } else {
            val utm = kvs["utm_source"]
            val campaignId = kvs["campaignid"]
            val hasCampaignId = !campaignId.isNullOrEmpty()
            // A gclid key counts even when its value is empty.
            val isGclid = kvs.containsKey("gclid")
            if (!utm.isNullOrEmpty()) {
                sourceString = utm
                if ("google-play" == utm) {
                    utm.let {
                        if ("organic" == kvs["utm_medium"]) {
                            sourceCate = 0

                        }
                    }
                }
            } else if (hasCampaignId || isGclid) {
                // With no utm_source, a non-empty campaignid or any gclid key gives (2,
                // "adwords_cid").
                sourceString = "adwords_cid"
                sourceCate = 2
            } else {
                // The first non-empty value among these keys, in this order, becomes the name and
                // keeps category 99, e.g. agency=x alone gives (99, "x"); if none is found the
                // result is (-1, "unknown").
                val any = arrayOf("media_source", "utm_medium", "agency").map { kvs[it] }
                    .filter { !it.isNullOrEmpty() }.firstOrNull()
                if (any != null) {
                    sourceString = any
                } else {
                    sourceCate = -1
                }
            }
        }
        return Pair(sourceCate, sourceString)
    }

    override fun start(context: Context, callback: AnalyticsReporter.AttributionListener) {
        val client = InstallReferrerClient.newBuilder(context).build().also { referrerClient = it }
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Any other response code reports nothing.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    reportReferrer(callback)
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    override fun setUserVip(isVip: Boolean) {
    }

    companion object {
        private const val SOURCE = "gp"
    }

}
