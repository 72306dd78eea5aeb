/*
 * Banner config keys that Billing.buildBanners looks up; DEFAULT is the s3 key, which the fallback
 * page config also names.
 */
package cn.norvavio.pdf.pay.utils

/**
 * banner 配置
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BillingBannerConfigKey {
    companion object {
        const val STYLE_2 = "vip_banner_s2"
        const val STYLE_3 = "vip_banner_billing_s3"

        const val DEFAULT = STYLE_3
    }
}
