package cn.norvavio.pdf.user.config

import cn.norvavio.pdf.user.policy.AppConfigHolder as PolicyUrls

/**
 * The policy links under the names that the GDPR pages and the about page read; each one comes
 * from the cloud-controlled policy URLs on every read.
 */
object AppConfigHolder {

    val privacyUrl: String get() = PolicyUrls.getPrivacyPolicyUrl()

    val termsUrl: String get() = PolicyUrls.getEulaUrl()

    /** The GDPR page's second link: the ad partners. */
    val secondUrl: String get() = PolicyUrls.getAdPartnersUrl()

    /** The GDPR page's third link: the attribution partner's privacy policy. */
    val thirdUrl: String get() = PolicyUrls.getKochavaPrivacyUrl()

    val googleUrl: String get() = PolicyUrls.getGooglePrivacyUrl()

    val facebookUrl: String get() = PolicyUrls.getFacebookPrivacyUrl()

    val partnersUrl: String get() = PolicyUrls.getAdPartnersUrl()

    /** The about page's links (its summary opens the open-source page, its version text the licence). */
    @JvmField
    val config = AboutUrls()

    class AboutUrls {
        fun getPrivacyUrl(): String = PolicyUrls.getPrivacyPolicyUrl()

        fun getTermsUrl(): String = PolicyUrls.getEulaUrl()

        fun getSummary(): String = PolicyUrls.getOpenSourceUrl()

        fun getVersionText(): String = PolicyUrls.getUserLicenseUrl()

        fun getAcceptUrl(): String = PolicyUrls.getPrivacyPolicyUrl()

        fun getAgreeUrl(): String = PolicyUrls.getAdPartnersUrl()
    }
}
