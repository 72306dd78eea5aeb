// Stand-in for Facebook Audience Network's BidderTokenProvider (an ad service, not rebuilt): with
// no Audience Network SDK there is no bidder token, so it is empty.
package com.facebook.ads;

import android.content.Context;

public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return "";
    }
}
