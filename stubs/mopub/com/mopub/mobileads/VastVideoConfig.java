// Stand-in for the MoPub SDK's VastVideoConfig (the stock SDK is an ad service, not rebuilt): the
// prepared VAST video of an ad. The stand-in VastManager never prepares one, so it holds no
// trackers or urls and reports nothing.
package com.mopub.mobileads;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VastVideoConfig implements Serializable {
    public String getClickThroughUrl() {
        return null;
    }

    public String getNetworkMediaFileUrl() {
        return null;
    }

    public List<String> getClickTrackers() {
        return new ArrayList<>();
    }

    public List<String> getPauseTrackers() {
        return new ArrayList<>();
    }

    public List<String> getResumeTrackers() {
        return new ArrayList<>();
    }

    public void handleImpression(Context context, int contentPlayHead) {
    }

    public void handleError(Context context, String errorCode, int contentPlayHead) {
    }

    public void handleComplete(Context context, int contentPlayHead) {
    }
}
