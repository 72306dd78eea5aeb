/*
 * Mutable display state for one SKU card. skuType and isDiscount are fixed at construction.
 * Selection, texts, free-period and discount flags, per-day price in micros and the SkuChoice are
 * set afterwards.
 */
package cn.norvavio.pdf.pay.membership

import android.text.SpannableStringBuilder
import cn.norvavio.pdf.pay.billing.SkuChoice
import cn.norvavio.pdf.share.common.config.ConfigItem

class SkuCardInfo(val skuType: String, val isDiscount: Boolean, var check: Boolean = false) : ConfigItem {
    var title: String? = null
    var discountSave: String? = null

    var showFree: Boolean = false
    var freePeriodTip: String? = null

    var showDiscount: Boolean = false
    var priceAmountMicrosByDay: Long = 0

    var bottomTip: String? = null

    var description: SpannableStringBuilder? = null

    var payInfo: SkuChoice? = null
}
