package cn.norvavio.business.priority

import android.content.Context
import android.content.SharedPreferences
import cn.norvavio.base.util.Logger
import cn.norvavio.business.R
import cn.norvavio.base.util.thread.BackgroundExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The ad sources of each place, in priority order, as the app's ad server gives them
 * (queryAdInfo). The last answer is kept in preferences, so a start without network uses it.
 *
 * Answer: {"code": 0, "data": {"<placeId>": [{"loader": "<name>", "placement_id": "<id>"}, ...]}}
 */
object AdPriority {
    private const val TAG = "AdPriority"
    private const val KEY_RESPONSE = "query_ad_info"

    class SourceInfo(val loaderName: String, val placementId: String?)

    private var prefs: SharedPreferences? = null
    @Volatile
    private var sources: Map<String, List<SourceInfo>> = emptyMap()

    /**
     * Reads the kept answer, then, when [refresh] is set, asks the server for a new one in the
     * background.
     */
    @JvmStatic
    fun init(context: Context, refresh: Boolean, packageName: String, url: String, channel: String) {
        val preferences = context.getSharedPreferences("ad_priority", Context.MODE_PRIVATE)
        prefs = preferences
        sources = parse(preferences.getString(KEY_RESPONSE, null))
        if (refresh) {
            val serverUrl = onAdHost(context, url)
            BackgroundExecutor.execute { fetch("${serverUrl}pkg=$packageName&channel=$channel") }
        }
    }

    /**
     * The app names this server by a placeholder host; the ad host setting (R.string.ad_host_en,
     * the S2S ads' server) takes its place when set, keeping the path.
     */
    private fun onAdHost(context: Context, url: String): String {
        val host = context.getString(R.string.ad_host_en)
        if (host.isEmpty()) return url
        return host.trimEnd('/') + "/" + url.substringAfter("://").substringAfter('/', "")
    }

    private fun fetch(url: String) {
        try {
            val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()?.string()
                if (!response.isSuccessful || body == null) {
                    Logger.error(TAG, "query ad info failed: ${response.code()}")
                    return
                }
                val parsed = parse(body)
                if (parsed.isNotEmpty()) {
                    sources = parsed
                    prefs?.edit()?.putString(KEY_RESPONSE, body)?.apply()
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "query ad info failed: $e")
        }
    }

    private fun parse(json: String?): Map<String, List<SourceInfo>> {
        if (json.isNullOrEmpty()) return emptyMap()
        return try {
            val root = JSONObject(json)
            if (root.optInt("code", -1) != 0) return emptyMap()
            val data = root.getJSONObject("data")
            data.keys().asSequence().associateWith { placeId ->
                val array = data.getJSONArray(placeId)
                (0 until array.length()).map {
                    val item = array.getJSONObject(it)
                    SourceInfo(item.optString("loader"), item.optString("placement_id").takeIf { id -> id.isNotEmpty() })
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "bad ad info: $e")
            emptyMap()
        }
    }

    /**
     * The place's sources in priority order; empty when the server named none.
     */
    @JvmStatic
    fun getSourceInfos(placeId: String): List<SourceInfo> {
        return sources[placeId] ?: emptyList()
    }
}
