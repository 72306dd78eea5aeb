/*
 * A PromotionCondition is both a PayConfig override and a set of targeting values over five
 * comma-separated dimensions: network, UTM source, campaign type, ad group and function. The
 * builders make a runtime condition by setting func and then filling the other four dimensions
 * from AnalyticsReporter. match tests a configured condition, such as one parsed from a PayConfig
 * group by from, against such a runtime condition.
 */
package cn.norvavio.pdf.pay.membership

import cn.norvavio.base.util.splitByComma
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter
import org.json.JSONObject

/**
 * 备注：不一定所有字段都有值
 */
class PromotionCondition : PayConfig() {

    var network = ""

    var utmSource = ""

    var campaignType = ""

    var adgroup = ""

    var func = ""

    /**
     * Each array is recomputed from its string on every access, so changes to the string fields
     * show up at once.
     */
    val netWorkArray get() = splitByComma(network)

    val utmSourceArray get() = splitByComma(utmSource)

    val campaignTypeArray get() = splitByComma(campaignType)

    val adgroupArray get() = splitByComma(adgroup)

    val funcArray get() = splitByComma(func)

    fun applyCondition() {
        AnalyticsReporter.run {
            // When hasHigherPriority() is false the method returns here, leaving the four
            // dimensions as they were, which is empty on a new instance. func is never set by this
            // method.
            if(!hasHigherPriority()) {
                return
            }
            this@PromotionCondition.network = getNetwork() ?: ""
            this@PromotionCondition.utmSource = getUserSource() ?: ""
            this@PromotionCondition.campaignType = getCampaignType() ?: ""
            this@PromotionCondition.adgroup = getAdGroupPrefix() ?: ""
        }
    }

    override fun from(jsonObject: JSONObject) {
        super.from(jsonObject)
        // These keys are snake_case, unlike the camelCase keys read by super.from.
        network = jsonObject.optString("network", network)
        utmSource = jsonObject.optString("utm_source", utmSource)
        campaignType = jsonObject.optString("campaign_type", campaignType)
        adgroup = jsonObject.optString("adgroup", adgroup)
        func = jsonObject.optString("func", func)
    }

    fun match(condition: PromotionCondition): Boolean {
        val thisNetworkEmpty = netWorkArray.isEmpty()
        val thisUtmSourceEmpty = utmSourceArray.isEmpty()
        val thisCampaignTypeEmpty = campaignTypeArray.isEmpty()
        val thisAdgroupEmpty = adgroupArray.isEmpty()
        val thisFuncEmpty = funcArray.isEmpty()
        // A condition that sets no dimension matches nothing rather than everything.
        if (thisNetworkEmpty && thisUtmSourceEmpty && thisCampaignTypeEmpty && thisAdgroupEmpty && thisFuncEmpty) {
            return false
        }
        // For each dimension this condition sets, the given condition must have a non-empty array
        // whose values all appear in this one. For example, with netWorkArray [a, b] here, a
        // runtime [a] passes, [a, c] fails on c, and [] fails. Dimensions left empty here accept
        // any value.
        return (thisNetworkEmpty || (condition.netWorkArray.isNotEmpty() && netWorkArray.containsAll(condition.netWorkArray)))
            && (thisUtmSourceEmpty || (condition.utmSourceArray.isNotEmpty() && utmSourceArray.containsAll(condition.utmSourceArray)))
            && (thisCampaignTypeEmpty || (condition.campaignTypeArray.isNotEmpty() && campaignTypeArray.containsAll(condition.campaignTypeArray)))
            && (thisAdgroupEmpty || (condition.adgroupArray.isNotEmpty() && adgroupArray.containsAll(condition.adgroupArray)))
            && (thisFuncEmpty || (condition.funcArray.isNotEmpty() && funcArray.containsAll(condition.funcArray)))
    }

    override fun clone(): PromotionCondition {
        return PromotionCondition().also {
            it.clone(this)
            it.network = this.network
            it.utmSource = this.utmSource
            it.campaignType = this.campaignType
            it.adgroup = this.adgroup
            it.func = this.func
        }
    }

    override fun clone(t: PayConfig) {
        super.clone(t)
        // When t is a plain PayConfig, as in PayConfig.from, the five dimensions are left
        // unchanged.
        if (t is PromotionCondition) {
            this.network = t.network
            this.utmSource = t.utmSource
            this.campaignType = t.campaignType
            this.adgroup = t.adgroup
            this.func = t.func
        }
    }

    companion object {
        @JvmStatic
        fun build(): PromotionCondition {
            return build("")
        }

        /**
         * The condition of a paywall opened for one function (edit, convert, scan...).
         */
        @JvmStatic
        fun fromFuncType(funcType: String?): PromotionCondition {
            // A null function type becomes an empty func.
            return build(funcType ?: "")
        }

        /**
         * The condition of a paywall opened from a place of the app (launch...).
         */
        @JvmStatic
        fun fromSource(source: String): PromotionCondition {
            return build(source)
        }

        @JvmStatic
        fun build(func:String): PromotionCondition {
            return PromotionCondition().apply {
                this.func = func
                applyCondition()
            }
        }
    }

}
