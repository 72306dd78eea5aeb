/*
 * Ad strategy settings read from JSON, keeping defaults for missing keys: 300000 ms interval,
 * 7200000 ms delay, count 5 and 10000 ms timeout. It needs a no-argument constructor because
 * AdStrategyManager creates it by reflection.
 */
package cn.norvavio.business.strategy

import org.json.JSONObject

open class AdStrategy: BaseStrategy() {
    var intervalMillis = 5 * 60 * 1000L
        private set
    var delayMillis = 2 * 60 * 60 * 1000L
        private set
    var maxCount = 5
        private set
    var placeId = ""
        private set
    private var s2sResId = ""
    var s2sAdType = ""
        private set
    var timeoutMillis = 10 * 1000L
        private set

    override fun parseJson(jsonObject: JSONObject) {
        // Runs first so the base switch flag is parsed as well.
        super.parseJson(jsonObject)
        intervalMillis = jsonObject.optLong("interval", intervalMillis)
        delayMillis = jsonObject.optLong("delay", delayMillis)
        maxCount = jsonObject.optInt("count", maxCount)
        placeId = jsonObject.optString("placeId", placeId)
        s2sAdType = jsonObject.optString("s2sAdType", s2sAdType)
        s2sResId = jsonObject.optString("s2sResId", s2sResId)
        timeoutMillis = jsonObject.optLong("timeout", timeoutMillis)
    }

    companion object AdStrategy
}
