// Stand-in for the MoPub SDK's Constants (the stock SDK is an ad service, not rebuilt).
package com.mopub.common;

public final class Constants {
    /**
     * The host that creatives' relative links resolve against.
     */
    public static final String HOST = "ads.mopub.com";

    private Constants() {
    }
}
