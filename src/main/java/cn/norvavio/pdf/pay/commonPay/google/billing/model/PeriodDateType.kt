/*
 * Integer unit codes that Period assigns while parsing; UNKNOWN matches Period's default of 0 when
 * no unit letter matches.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class PeriodDateType {
    companion object {
        const val UNKNOWN = 0
        const val DAY = 1
        const val WEEK = 2
        const val MONTH = 3
        const val YEAR = 4
    }
}
