/*
 * Holds paywall settings plus a list of conditional overrides. from overlays JSON values onto the
 * current ones. Each entry of its "group" array becomes a PromotionCondition that starts as a copy
 * of this config and then applies its own JSON, so an override only states what differs. clone(t)
 * copies into this instance and clone() makes a new one, and both copy the group element by
 * element through each condition's clone().
 */
package cn.norvavio.pdf.pay.membership

import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.common.config.ConfigItem
import org.json.JSONObject
import java.io.Serializable

/**
 * 购买配置
 */
open class PayConfig : ConfigItem, Serializable {
    /**
     * 支付风格
     */
    var style = "s3"

    /**
     * billing 变体
     */
    var billingStyle = "s3"

    /**
     * banner的云控宇段
     */
    var bannerConfigKey = Billing.bannerConfigKey

    /**
     * 样式附加字段
     */
    var styleTag = "default"

    /* 第一个按钮显示的商品类型 */
    var btn1SkuType = "annual"

    /* 第二个按钮显示的商品类型 */
    var btn2SkuType = "monthly"

    /* 是否对第二个按钮进行免费周期的提示 */
    var btn2ShowFree = true

    /**
     * 是否需要跳转劝说页
     */
    var persuadePage = true

    var groupName = "sku_15_20220113"

    /**
     * 满足条件时的私有化配置
     */
    var group: List<PromotionCondition>? = null

    open fun clone(t: PayConfig) {
        this.style = t.style
        this.billingStyle = t.billingStyle
        this.bannerConfigKey = t.bannerConfigKey
        this.styleTag = t.styleTag
        this.btn1SkuType = t.btn1SkuType
        this.btn2SkuType = t.btn2SkuType
        this.btn2ShowFree = t.btn2ShowFree
        this.persuadePage = t.persuadePage
        this.groupName = t.groupName
        // Each condition is cloned, so later edits to one config's overrides leave the other's
        // untouched.
        this.group = t.group?.map { it.clone() }
    }

    open fun from(jsonObject: JSONObject) {
        // Each key falls back to the current value, so absent keys keep what the instance already
        // had.
        this.style = jsonObject.optString("style", this.style)
        this.billingStyle = jsonObject.optString("billingStyle", this.billingStyle)
        this.bannerConfigKey = jsonObject.optString("bannerConfigKey", this.bannerConfigKey)
        this.styleTag = jsonObject.optString("styleTag", this.styleTag)
        this.btn1SkuType = jsonObject.optString("btn1SkuType", this.btn1SkuType)
        this.btn2SkuType = jsonObject.optString("btn2SkuType", this.btn2SkuType)
        this.btn2ShowFree = jsonObject.optBoolean("btn2ShowFree", this.btn2ShowFree)
        this.persuadePage = jsonObject.optBoolean("persuadePage", this.persuadePage)
        this.groupName = jsonObject.optString("groupName", this.groupName)
        // Unlike the fields above, group does not keep its old value. With no "group" array it
        // becomes null, and any exception while building the list also gives null. Elements that
        // are not JSONObjects are dropped.
        this.group = runCatching {
            jsonObject.optJSONArray("group")?.let { array ->
                (0 until array.length()).map { i ->
                    val item: Any = array.opt(i)
                    (item as? JSONObject)?.let { jo ->
                        PromotionCondition().apply {
                            // This runs after the fields above are updated, so each condition
                            // inherits the newly parsed values. The group it copies is then
                            // replaced by from, which takes the element's own "group" array or
                            // sets it to null.
                            this.clone(this@PayConfig)
                            from(jo)
                        }
                    }
                }.filterNotNull()
            }
        }.getOrNull()
    }

    open fun clone(): PayConfig {
        return PayConfig().also {
            it.style = this.style
            it.billingStyle = this.billingStyle
            it.bannerConfigKey = this.bannerConfigKey
            it.styleTag = this.styleTag
            it.btn1SkuType = this.btn1SkuType
            it.btn2SkuType = this.btn2SkuType
            it.btn2ShowFree = this.btn2ShowFree
            it.persuadePage = this.persuadePage
            it.groupName = this.groupName
            it.group = this.group?.map { c -> c.clone() }
        }
    }

}
