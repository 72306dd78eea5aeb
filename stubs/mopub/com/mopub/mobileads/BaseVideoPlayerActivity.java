// Stand-in for the MoPub SDK's BaseVideoPlayerActivity (the stock SDK is an ad service, not
// rebuilt). MoPub's video player is not here: a VAST interstitial cannot play, so its custom event
// hears that it failed.
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.CreativeOrientation;

public final class BaseVideoPlayerActivity {
    private BaseVideoPlayerActivity() {
    }

    public static void startVast(Context context, VastVideoConfig vastVideoConfig, Long broadcastIdentifier,
                                 CreativeOrientation orientation) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastIdentifier == null ? -1 : broadcastIdentifier,
                "com.mopub.action.interstitial.fail");
    }
}
