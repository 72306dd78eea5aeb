/*
 * Resolves the app's install channel and caches the first non-empty result in the application
 * preferences under "channel", so later calls skip the lookups. getChannel tries that cache first,
 * then the Walle channel read from the APK, then the "KMO_CHANNEL" manifest meta-data. The other
 * public methods query Walle directly on every call and cache nothing.
 */
package cn.norvavio.pdf.share.analytics

import android.content.pm.PackageManager
import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.share.BaseApplication
import com.meituan.android.walle.WalleChannelReader

object ChannelHelper {
    @JvmStatic
    fun getChannel(default: String): String {
        val prefs = (AppContextHolder.getContext2() as BaseApplication).preferences
        var channel = prefs.getString("channel", null)
        if (channel == null || channel == "") {
            // Passing "" makes a missing Walle channel come back empty, which sends control on to
            // the manifest lookup.
            channel = getSdkChannel("")
            if (channel == null || channel == "") {
                channel = readChannelFromManifest()
            }
            // Only a non-empty value is cached; an empty one would read back as a miss anyway.
            if (channel != null) {
                if (!(channel == "")) {
                    prefs.edit().putString("channel", channel).apply()
                }
            }
        }
        // The default is used only when the manifest lookup gave null; an empty manifest value is
        // returned as it is.
        return channel ?: default
    }

    @JvmStatic
    fun getChannelOrDefault(default: String): String {
        return getChannelCode(default)
    }

    @JvmStatic
    fun getChannelCode(default: String): String {
        return getChannelInfoValue("channelCode") ?: default
    }

    @JvmStatic
    fun getSdkChannel(default: String): String {
        return WalleChannelReader.getChannel(AppContextHolder.getContext2()) ?: default
    }

    @JvmStatic
    fun getChannelInfoValue(
            key: String
    ): String? {
        val channelInfo = WalleChannelReader.getChannelInfo(AppContextHolder.getContext2())
        return channelInfo?.extraInfo?.get(key)
    }

    private fun readChannelFromManifest(): String? {
        val context = AppContextHolder.getContext2()
        return try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ai.metaData?.getString("KMO_CHANNEL")
        } catch (t: Throwable) {
            null
        }

    }
}
