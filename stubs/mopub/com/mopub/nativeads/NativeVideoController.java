// Stand-in for the MoPub SDK's NativeVideoController (the stock SDK is an ad service, and its
// video player is not rebuilt): one controller per ad id; it plays nothing, so its player stays
// idle at position 0, keeps no settings and reports no state change.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.TextureView;

import com.mopub.mobileads.VastVideoConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * createForId ignores its context, tracking events and VAST config, which MoPub's controller uses
 * to build its player and visibility tracking, and getDuration always reports 0.
 */
public class NativeVideoController {
    public static final int STATE_IDLE = 1;

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);
    }

    public interface ProgressListener {
        void updateProgress(int percentComplete);
    }

    public static class VisibilityTrackingEvent {
    }

    private static final Map<Long, NativeVideoController> CONTROLLERS = new HashMap<>();

    public static synchronized NativeVideoController createForId(long id, Context context,
            List<VisibilityTrackingEvent> trackingEvents, VastVideoConfig vastVideoConfig) {
        NativeVideoController controller = new NativeVideoController();
        CONTROLLERS.put(id, controller);
        return controller;
    }

    public static synchronized NativeVideoController remove(long id) {
        return CONTROLLERS.remove(id);
    }

    public void setListener(Listener listener) {
    }

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
    }

    public void setProgressListener(ProgressListener listener) {
    }

    public void setTextureView(TextureView textureView) {
    }

    public void prepare(Object owner) {
    }

    public void release(Object owner) {
    }

    public void clear() {
    }

    public void onAdClick() {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void seekTo(long position) {
    }

    public int getPlaybackState() {
        return STATE_IDLE;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void setAudioEnabled(boolean enabled) {
    }

    public void setAppAudioEnabled(boolean enabled) {
    }

    public void setAudioVolume(float volume) {
    }

    public boolean hasFinalFrame() {
        return false;
    }

    public Drawable getFinalFrame() {
        return null;
    }
}
