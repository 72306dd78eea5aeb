/*
 * Holds a serializable snapshot of a Play Billing SkuDetails. fromSkuDetails copies each display
 * and pricing field and also keeps the raw JSON, from which getSkuDetails can rebuild the library
 * object later. The copied fields and the JSON are stored separately, so changing a field does not
 * change what getSkuDetails returns, and setSkuDetails alone updates only the JSON. Numeric fields
 * default to 0 and text fields to null until filled.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

import com.android.billingclient.api.SkuDetails
import java.io.Serializable

class SkuDetailsItem: Serializable {

    var productId: String? = null
    var type: String? = null
    var price: String? = null
    /** 以微单位表示的正价。该值除以 1000000 等于以货币计价的正价 */
    var priceAmountMicros: Long = 0
    /** 一个 ISO 4217 货币代码，用于描述 Google Play 上的商品的价格 */
    var priceCurrencyCode: String? = null
    /** 订阅商品（自动续订或预付）的订阅期限。如果商品不是订阅商品，则该字段为空 */
    var subscriptionPeriod: String? = null
    /** 订阅商品的免费试用期限。如果商品不是订阅商品或不提供免费试用，则该字段会为空 */
    var freeTrialPeriod: String? = null
    var title: String? = null
    var description: String? = null
    /** 以微单位表示的介绍性正价。该值除以 1000000 等于以货币计价的正价 */
    var introductoryPriceAmountMicros: Long = 0
    /** 介绍性订阅价格的重复计费期数 */
    var introductoryPriceCycles: Long = 0
    /** 格式化的介绍性价位金额，例如 CA$2.99 */
    var introductoryPrice: String? = null
    /** 介绍性订阅价格重复使用的计费期限。如果该字段为空，则意味着商品没有介绍性价格 */
    var introductoryPricePeriod: String? = null
    /** 以微单位表示的原始价格 */
    var originalPriceAmountMicros: Long = 0
    /** 不含促销折扣的原始价格。 */
    var originalPrice: String? = null

    var iconUrl: String? = null
    /** 原始的JSON字符串 */
    var originalJson: String? = null

    /**
     * Builds a fresh SkuDetails from the stored JSON each call; returns null when no JSON is
     * stored or when the constructor throws, for example on malformed JSON.
     */
    fun getSkuDetails(): SkuDetails? {
        return try {
            originalJson?.let { SkuDetails(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Stores only the raw JSON; the typed fields keep their values, which is why fromSkuDetails
     * sets them separately.
     */
    fun setSkuDetails(skuDetail: SkuDetails) {
        originalJson = skuDetail.originalJson
    }

    /**
     * Lists every field for logging, including the full raw JSON, under the label
     * BillSkuDetailsItem.
     */
    override fun toString(): String {
        return "BillSkuDetailsItem{" +
                "productId='" + productId + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", price='" + price + '\''.toString() +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceCurrencyCode='" + priceCurrencyCode + '\''.toString() +
                ", subscriptionPeriod='" + subscriptionPeriod + '\''.toString() +
                ", freeTrialPeriod='" + freeTrialPeriod + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", introductoryPriceAmountMicros=" + introductoryPriceAmountMicros +
                ", introductoryPricePeriod='" + introductoryPricePeriod + '\''.toString() +
                ", introductoryPrice='" + introductoryPrice + '\''.toString() +
                ", introductoryPriceCycles=" + introductoryPriceCycles +
                ", originalJson=" + originalJson +
                ", originalPrice=" + originalPrice +
                ", originalPriceAmountMicros=" + originalPriceAmountMicros +
                ", iconUrl=" + iconUrl +
                "}"
    }

    companion object {

        /**
         * Fixed version id that Java serialization checks when an instance is read back; changing
         * it makes earlier serialized instances unreadable.
         */
        const val serialVersionUID: Long = -2511139733076165421L

        /**
         * Creates a new item holding the raw JSON plus every field copied, so the item can be
         * shown and serialized without keeping the library object.
         */
        fun fromSkuDetails(skuDetails: SkuDetails): SkuDetailsItem {
            val item = SkuDetailsItem()

            item.setSkuDetails(skuDetails)

            // 设置基础属性
            item.description = skuDetails.description
            item.price = skuDetails.price
            item.freeTrialPeriod = skuDetails.freeTrialPeriod
            item.priceAmountMicros = skuDetails.priceAmountMicros
            item.priceCurrencyCode = skuDetails.priceCurrencyCode
            item.productId = skuDetails.sku
            item.title = skuDetails.title
            item.type = skuDetails.type

            // 设置订阅相关属性
            item.subscriptionPeriod = skuDetails.subscriptionPeriod
            item.introductoryPrice = skuDetails.introductoryPrice
            item.introductoryPriceAmountMicros = skuDetails.introductoryPriceAmountMicros
            // The library reports the cycle count as an Int; it is widened to Long to fit the
            // field.
            item.introductoryPriceCycles = skuDetails.introductoryPriceCycles.toLong()
            item.introductoryPricePeriod = skuDetails.introductoryPricePeriod
            item.originalPrice = skuDetails.originalPrice
            item.originalPriceAmountMicros = skuDetails.originalPriceAmountMicros
            item.iconUrl = skuDetails.iconUrl
            return item
        }
    }
}
