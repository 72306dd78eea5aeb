package cn.norvavio.pdf.ads.consent;

import android.content.Context;

import cn.norvavio.pdf.ads.AdSdkManager;
import cn.norvavio.pdf.ads.bridge.AdNetwork;

import com.google.ads.consent.ConsentStatus;

/**
 * The user's ad consent per network, stored with the SDK's settings; UNKNOWN until set.
 */
public final class AdConsentManager {

    private AdConsentManager() {
    }

    public static ConsentStatus getConsentStatus(Context context, AdNetwork network) {
        String status = AdSdkManager.prefs(context).getString("consent_" + network.getName(), null);
        return status == null ? ConsentStatus.UNKNOWN : ConsentStatus.valueOf(status);
    }

    public static void setConsentStatus(Context context, AdNetwork network, ConsentStatus status) {
        AdSdkManager.prefs(context).edit().putString("consent_" + network.getName(), status.name()).apply();
    }

    public static boolean isPersonalized(Context context, AdNetwork network) {
        return getConsentStatus(context, network) == ConsentStatus.PERSONALIZED;
    }

    /**
     * The consent a network's ad source requests with: without an answer from the user, its ads
     * are not personalized.
     */
    public static ConsentStatus getSourceConsent(Context context, AdNetwork network) {
        ConsentStatus status = getConsentStatus(context, network);
        return status == ConsentStatus.UNKNOWN ? ConsentStatus.NON_PERSONALIZED : status;
    }
}
