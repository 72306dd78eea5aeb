// Stand-in for the Google consent library's ConsentStatus (an outside ad SDK, not rebuilt).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
