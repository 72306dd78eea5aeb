// Stand-in for the MoPub SDK's VastManager (the stock SDK is an ad service, not rebuilt). MoPub's
// VAST parser and video cache are not here, so no VAST video is prepared: the listener hears null
// on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VastManager {
    public interface VastManagerListener {
        void onVastVideoConfigurationPrepared(VastVideoConfig vastVideoConfig);
    }

    public void prepareVastVideoConfiguration(String vastXml, final VastManagerListener listener, String dspCreativeId,
                                              Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVastVideoConfigurationPrepared(null);
            }
        });
    }
}
