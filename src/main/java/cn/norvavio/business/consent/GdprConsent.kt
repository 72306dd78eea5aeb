/*
 * Reads and writes a GDPR consent status for each ad platform. AdMob goes through the Google
 * consent library's ConsentInformation, while Facebook and S2S each keep a string in
 * PreferenceStore under their own key. Any other platform reads as UNKNOWN, and writes for it are
 * ignored.
 */
package cn.norvavio.business.consent

import android.content.Context
import cn.norvavio.business.adutil.PreferenceStore
import cn.norvavio.business.priority.AdPlatform
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

internal object GdprConsent {
    @JvmStatic
    fun getConsentStatus(context: Context, adSource: AdPlatform): ConsentStatus {
        var consentStatus = ConsentStatus.UNKNOWN
        when {
            adSource == AdPlatform.AdMobPlatform -> {
                consentStatus = ConsentInformation.getInstance(context).consentStatus
            }
            adSource == AdPlatform.FacebookPlatform -> {
                consentStatus = readStatus(context, FB_SHARED_PREF_NAME)
            }
            adSource == AdPlatform.S2SPlatform -> {
                consentStatus = readStatus(context, S2S_SHARED_PREF_NAME)
            }
        }
        return consentStatus
    }

    /**
     * Only the two exact strings map to a status; a missing or unrecognised value reads as
     * UNKNOWN.
     */
    private fun readStatus(context: Context, key: String): ConsentStatus {
        return when (PreferenceStore.getString(key, "")) {
            "personalized" -> ConsentStatus.PERSONALIZED
            "non_personalized" -> ConsentStatus.NON_PERSONALIZED
            else -> ConsentStatus.UNKNOWN
        }
    }

    @JvmStatic
    fun setConsentStatus(
        context: Context,
        adSource: AdPlatform,
        consentStatus: ConsentStatus
    ) {
        when {
            adSource == AdPlatform.AdMobPlatform -> {
                ConsentInformation.getInstance(context).setConsentStatus(consentStatus)
            }
            adSource == AdPlatform.FacebookPlatform -> {
                writeStatus(context, FB_SHARED_PREF_NAME, consentStatus)
            }
            adSource == AdPlatform.S2SPlatform -> {
                writeStatus(context, S2S_SHARED_PREF_NAME, consentStatus)
            }
        }
    }

    /**
     * UNKNOWN is stored as a value that neither read branch matches, so it reads back as UNKNOWN.
     * Any other enum value writes nothing, and the stored value stays as it was.
     */
    private fun writeStatus(context: Context, key: String, status: ConsentStatus) {
        when (status) {
            ConsentStatus.UNKNOWN -> {
                PreferenceStore.putString(key, "")
            }
            ConsentStatus.NON_PERSONALIZED -> {
                PreferenceStore.putString(key, "non_personalized")
            }
            ConsentStatus.PERSONALIZED -> {
                PreferenceStore.putString(key, "personalized")
            }
            else -> {
            }
        }
    }

    /**
     * True only for PERSONALIZED; NON_PERSONALIZED, UNKNOWN and unsupported platforms all give
     * false.
     */
    fun isPersonalized(context: Context, adSource: AdPlatform): Boolean {
        return getConsentStatus(context, adSource) == ConsentStatus.PERSONALIZED
    }

    private const val FB_SHARED_PREF_NAME = "facebook_gdpr_state"
    private const val S2S_SHARED_PREF_NAME = "s2s_gdpr_state"
}
