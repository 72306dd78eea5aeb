package cn.norvavio.pdf.share.gdpr;

import cn.norvavio.pdf.share.util.PreferenceHelper;

public final class GdprConsentHelper {
    /**
     * Detect if the GDPR must be asked.
     *
     * @return True if the license has not been agreed yet.
     */
    public static boolean needsConsent() {
        //License
        boolean agreeLicense = PreferenceHelper.getInstance().getBoolean("gdrp_license", false);
        // A missing preference reads as false, so consent stays needed until the flag is stored
        // true.
        return !agreeLicense;
    }
}
