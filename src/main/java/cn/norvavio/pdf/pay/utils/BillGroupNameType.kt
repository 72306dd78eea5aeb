/*
 * Group-name string constants for pay page configs; DEFAULT_PRICE_OLD keeps the earlier default
 * name alongside the current DEFAULT_PRICE.
 */
package cn.norvavio.pdf.pay.utils

/**
 * 分组
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class BillGroupNameType {
    companion object {
        const val LOCAL_PRICE_APRIL = "local_price_april"
        const val LOCAL_PRICE_MAY = "local_price_may"

        const val DEFAULT_PRICE_OLD = "default_price"
        const val DEFAULT_PRICE = "sku_15_20220113"
    }
}
