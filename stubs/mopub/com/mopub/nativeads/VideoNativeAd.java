// Stand-in for the MoPub SDK's VideoNativeAd, in the fork's form (it hears the fork's VAST server
// answer and the video controller, and carries the ad's VAST text). The stock SDK is an ad
// service, not rebuilt; written from the fork's callers.
package com.mopub.nativeads;

import android.media.AudioManager;
import android.view.View;

import com.mopub.mobileads.VastKs2sServer;

public abstract class VideoNativeAd extends StaticNativeAd implements
        VastKs2sServer.VastResponseListener, NativeVideoController.Listener,
        NativeVideoController.ProgressListener, AudioManager.OnAudioFocusChangeListener {
    private String vastVideo;

    public final String getVastVideo() {
        return vastVideo;
    }

    public final void setVastVideo(String vastVideo) {
        this.vastVideo = vastVideo;
    }

    public abstract void render(View view, MediaLayout mediaLayout);
}
