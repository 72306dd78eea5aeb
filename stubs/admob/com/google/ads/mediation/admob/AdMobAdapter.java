// Stand-in for AdMob's AdMobAdapter (AdMob is an ad service, not rebuilt): names the AdMob network
// for its request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
