/*
 * Paywall style codes, matching the billingStyle values s2 and s3 in the page config JSON; DEFAULT
 * is s3, the style Billing ships.
 */
package cn.norvavio.pdf.pay.utils

/**
 * 样式相关
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class BillStyleType {
    companion object {
        const val STYLE_1 = "s1"
        const val STYLE_2 = "s2"
        const val STYLE_3 = "s3"

        const val DEFAULT = STYLE_3
    }
}
