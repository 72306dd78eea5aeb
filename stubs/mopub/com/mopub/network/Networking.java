// Stand-in for the MoPub SDK's Networking (the stock SDK is an ad service, not rebuilt).
package com.mopub.network;

public final class Networking {
    private Networking() {
    }

    public static String getBaseUrlScheme() {
        return "https";
    }
}
