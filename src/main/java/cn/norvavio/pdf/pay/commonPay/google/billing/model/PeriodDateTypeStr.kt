/*
 * Lowercase unit names that Period copies into unitName alongside the matching PeriodDateType code
 * for the four units it recognises.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class PeriodDateTypeStr {
    companion object {
        const val UNKNOWN = ""
        const val DAY = "day"
        const val WEEK = "week"
        const val MONTH = "month"
        const val YEAR = "year"
    }
}
