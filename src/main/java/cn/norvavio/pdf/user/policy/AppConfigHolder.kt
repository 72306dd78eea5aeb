/*
 * Resolves the URLs of the policy and agreement pages. Four of them are read by key from a JSON
 * object stored under the cloud-control value privacy_policy_urls, each with its own built-in
 * default. The other four are fixed strings.
 */
package cn.norvavio.pdf.user.policy

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import org.json.JSONObject

object AppConfigHolder {
    private val className = AppConfigHolder::class.java.name

    /**
     * Reads the config again on every call, with no caching. A value that doesn't parse as a JSON
     * object leaves jsonObj null, so defaultUrl is returned, and a missing key also yields
     * defaultUrl.
     */
    private fun fetchUrl(key: String, defaultUrl: String): String {
        val policyUrls = CloudControlManager.getInstance().getValue("privacy_policy_urls", "") as String
        var jsonObj: JSONObject? = null
        try {
            jsonObj = JSONObject(policyUrls)
        } catch (t: Throwable) {
            // missing or malformed config: fall back to the default url
        }
        return jsonObj?.optString(key, defaultUrl) ?: defaultUrl
    }


    fun getAdPartnersUrl(): String = fetchUrl("p_ads", "https://www.vendor.example/ad_partners")
    fun getOpenSourceUrl(): String = fetchUrl("p_os", "https://vendor.example/pdf-converter-opensource/")
    fun getEulaUrl(): String = fetchUrl("p_user", "https://vendor.example/pdf-converter-eula/")
    fun getPrivacyPolicyUrl(): String = fetchUrl("p_wps", "https://vendor.example/privacy-policy")
    fun getUserLicenseUrl(): String = "https://docs.vendor.example/home/user-license-agreement"
    fun getFacebookPrivacyUrl(): String = "https://www.facebook.com/about/privacy"
    fun getGooglePrivacyUrl(): String = "https://policies.google.com/privacy"
    fun getKochavaPrivacyUrl(): String = "https://www.kochava.com/support-privacy"
}
