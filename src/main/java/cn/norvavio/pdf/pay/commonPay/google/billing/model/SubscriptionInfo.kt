/*
 * Derives display text for one subscription from a SkuDetailsItem. The constructor parses the
 * period strings with Period and computes two prices in micros once, which formatPrice writes into
 * the store's price string; later edits to the item are not reflected. The period-label methods
 * reparse the raw period string and look up localized words through ResourceUtils.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.util.ResourceUtils

class SubscriptionInfo(private val skuDetailsItem: SkuDetailsItem) {
    private val freeTrialPeriod: Period = Period(skuDetailsItem.freeTrialPeriod ?: "")
    private val subscriptionPeriod: Period = Period(skuDetailsItem.subscriptionPeriod ?: "")
    private val introductoryPeriod: Period = Period(skuDetailsItem.introductoryPricePeriod ?: "")

    private var productId = skuDetailsItem.productId

    private var type = skuDetailsItem.type

    private var price = skuDetailsItem.price

    private var title = skuDetailsItem.title
    private var description = skuDetailsItem.description
    private var iconUrl = skuDetailsItem.iconUrl

    /**
     * Matches the numeric runs of a store price such as $29.99.
     */
    private val pricePattern = Regex("[\\d.,]+")
    private val priceAmountMicros: Long = skuDetailsItem.priceAmountMicros

    val monthlyPriceMicros: Long
    val monthlyPriceText: String
    private val unitPriceMicros: Long
    val unitPriceText: String

    /**
     * Runs after the initializers above, so price and pricePattern are already set when
     * formatPrice is called here.
     */
    init {
        var totalDays = subscriptionPeriod.totalDays
        // Divides by total days, giving a per-day amount: 30,000,000 micros over P3M (90 days)
        // gives 333,333, shown as 0.33; an unparsed period gives 0.
        monthlyPriceMicros = if (totalDays > 0) {
            skuDetailsItem.priceAmountMicros / totalDays
        } else {
            0L
        }
        monthlyPriceText = formatPrice(monthlyPriceMicros / 1000000.0)

        totalDays = subscriptionPeriod.count
        // Per-unit price: the same 30,000,000 over count 3 gives 10,000,000, shown as 10.00.
        unitPriceMicros = if (totalDays > 0) {
            skuDetailsItem.priceAmountMicros / totalDays
        } else {
            0L
        }
        unitPriceText = formatPrice(unitPriceMicros / 1000000.0)
    }

    fun getFreeTrialPeriod() = freeTrialPeriod

    fun localizePeriodUnit(periodString: String?): String? {
        val str = periodString?.trim()
        if (str == null || !str.startsWith("P")) {
            return null
        }

        return when (str.last().toString()) {
            "D" -> ResourceUtils.getString(R.string.pdf_pay_member_billing_daily)
            "W" -> ResourceUtils.getString(R.string.pdf_pay_member_billing_weekly)
            "M" -> ResourceUtils.getString(R.string.pdf_pay_member_billing_monthly)
            "Y" -> ResourceUtils.getString(R.string.pdf_pay_member_billing_yearly)
            else -> "Days"
        }
    }

    fun formatPeriod(
        periodString: String?,
        forSubscriptionDialog: Boolean,
        totalDaysOnly: Boolean
    ): String? {
        val str = periodString?.trim()
        if (str == null || !str.startsWith("P")) {
            return null
        }

        val durationStr = str.substring(1, str.length - 1)
        val duration = durationStr.toIntOrNull()
        // A non-numeric count is treated as singular.
        val plural = (duration ?: 1) > 1

        val periodType = when (str.last().toString()) {
            "D" ->
                ResourceUtils.getString(if (plural) R.string.pdf_pay_member_billing_days else R.string.pdf_pay_member_billing_day)

            "W" ->
                ResourceUtils.getString(if (plural) R.string.pdf_pay_member_billing_weeks else R.string.pdf_pay_member_billing_week)

            "M" ->
                ResourceUtils.getString(if (plural) R.string.pdf_pay_member_billing_months else R.string.pdf_pay_member_billing_monthly)
            "Y" ->
                ResourceUtils.getString(if (plural) R.string.pdf_pay_member_billing_years else R.string.pdf_pay_member_billing_yearly)
            else -> "Days"
        }

        // P3M gives the count and unit joined by a space, or by a hyphen for the dialog; P1M gives
        // only the unit unless totalDaysOnly is set.
        return if (plural || totalDaysOnly) {
            if (forSubscriptionDialog) "$duration-$periodType" else "$duration $periodType"
        } else {
            periodType
        }
    }

    fun getSkuDetailsItem() = this.skuDetailsItem

    fun getPeriodLabel() = localizePeriodUnit(skuDetailsItem.subscriptionPeriod)

    fun getPeriodText(isSubscriptionDialog: Boolean, withCount: Boolean)
        = formatPeriod(skuDetailsItem.subscriptionPeriod, isSubscriptionDialog, withCount)

    /**
     * Writes the amount with two decimals in the default locale over every numeric run of the
     * store price, so $29.99 with 10.0 becomes $10.00; a null store price gives an empty string.
     */
    fun formatPrice(price: Double): String {
        val storePrice = this.price
        return if (storePrice != null) {
            val amount = String.format("%.2f", price)
            pricePattern.replace(storePrice, amount)
        } else ""
    }

}
