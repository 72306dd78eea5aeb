// Stand-in for Facebook Audience Network's NativeAd (an ad service, not rebuilt). There is no
// Audience Network here, so nothing is ever loaded: it carries no ad choices link.
package com.facebook.ads;

public class NativeAd implements Ad {
    public NativeAd(android.content.Context context, String placementId) {
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    @Override
    public void destroy() {
    }
}
