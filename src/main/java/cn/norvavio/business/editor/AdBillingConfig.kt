/*
 * Holds the caps on how often closing a native or interstitial ad may lead to the billing page.
 * There is a total cap and a per-day cap for each path. Any key missing from the strategy JSON
 * keeps its default.
 */
package cn.norvavio.business.editor

import cn.norvavio.business.strategy.BaseStrategy
import org.json.JSONObject

class AdBillingConfig : BaseStrategy() {
    var nativeCloseToBillingLimit: Int = 3
        private set
    var nativeCloseToBillingDailyLimit: Int = 1
        private set
    var insCloseToBillingLimit: Int = 3
        private set
    var insCloseToBillingDailyLimit: Int = 1
        private set

    /**
     * The switch defaults to on. A config built without JSON, as InsAdBillingHelper builds when no
     * strategy is found, therefore still allows billing.
     */
    init {
        switchEnabled = true
    }

    override fun parseJson(jsonObject: JSONObject) {
        super.parseJson(jsonObject)
        // optInt falls back to the current value, so a missing key keeps the default set above.
        nativeCloseToBillingLimit = jsonObject.optInt("nativeClose2BMC", nativeCloseToBillingLimit)
        nativeCloseToBillingDailyLimit =
            jsonObject.optInt("nativeClose2BMCOD", nativeCloseToBillingDailyLimit)
        insCloseToBillingLimit = jsonObject.optInt("insClose2BMC", insCloseToBillingLimit)
        insCloseToBillingDailyLimit =
            jsonObject.optInt("insClose2BMCOD", insCloseToBillingDailyLimit)
    }
}
