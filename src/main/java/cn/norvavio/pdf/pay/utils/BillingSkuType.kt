/*
 * SKU period names as the page config writes them, such as btn1SkuType monthly and btn2SkuType
 * annual in the fallback. The newer names alias the _O ones, so MONTHLY is monthly and YEARLY is
 * annual.
 */
package cn.norvavio.pdf.pay.utils

/**
 * SKU相关
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class BillingSkuType {
    companion object {
        const val MONTHLY_O = "monthly";
        const val QUARTERLY_O = "quarterly";
        const val ANNUAL_O = "annual"
        // 周/月/季/半年/年
        const val WEEKLY = "weekly";
        const val MONTHLY = MONTHLY_O
        const val QUARTERLY = QUARTERLY_O
        const val HALF_YEARLY = "halfyearly";
        const val YEARLY = ANNUAL_O

        /**
         * Variant names add a suffix after a space, so MONTHLY_FREE_O is "monthly free".
         */
        const val MONTHLY_FREE_O = "$MONTHLY_O free"
        const val QUARTERLY_FREE_O = "$QUARTERLY_O free"

        const val ANNUAL_CHEAP_O = "$ANNUAL_O cheap"

    }
}
