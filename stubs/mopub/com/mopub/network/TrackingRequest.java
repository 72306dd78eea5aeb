// Stand-in for the MoPub SDK's TrackingRequest (the stock SDK is an ad service, not rebuilt): the
// VAST trackers of a video ad. The stand-in VastManager prepares no VAST video, so no tracker
// reaches it, and it sends nothing.
package com.mopub.network;

import android.content.Context;

import java.util.List;

public final class TrackingRequest {
    private TrackingRequest() {
    }

    public static void makeVastTrackingHttpRequest(List<String> trackers, String errorCode,
            Integer contentPlayHead, String assetUri, Context context) {
    }
}
