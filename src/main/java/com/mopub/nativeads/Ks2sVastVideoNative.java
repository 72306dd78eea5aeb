/*
 * Loads a server-to-server VAST video native ad and drives its inline playback in a feed.
 * loadNativeAd checks the context, the API level and the server extras, then builds a
 * Ks2sVastVideoNativeAd. Its loadAd asks VastKs2sServer to fetch the ad, and the answer returns
 * through onVastVideoConfigurationResponse, which binds the ad fields, creates a
 * NativeVideoController keyed by a unique id and reports success. render then attaches a
 * MediaLayout, wires the surface, play, mute and click listeners, and registers the layout for
 * visibility tracking. Player callbacks, visibility, audio focus and taps all update shared flags
 * and call updateVideoState, which derives one VideoState and passes it to setVideoState to drive
 * the controller, the layout and the tracking requests.
 */
package com.mopub.nativeads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.moffice.ad.complaint.AdAbandonModel;
import cn.norvavio.moffice.ad.complaint.ComplaintShield;
import cn.norvavio.moffice.ad.model.AdInfo;

import com.google.gson.Gson;
import com.mopub.common.CacheService;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.DeviceUtils;
import com.mopub.common.util.Utils;
import com.mopub.mobileads.VastKs2sNoRepeatTracker;
import com.mopub.mobileads.VastKs2sServer;
import com.mopub.mobileads.VastManager;
import com.mopub.mobileads.VastVideoConfig;
import com.mopub.mobileads.factories.VastManagerFactory;
import com.mopub.network.TrackingRequest;
import com.norvavio.overseaad.s2s.AdActionInvoker;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * S2S vast video native ad.
 *
 * <p>Native vast video in feeds requires Jelly Bean or greater.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Ks2sVastVideoNative extends MoPubCustomEventVideoNative {

    /**
     * Returns true when at least one of the two keys holds a non-empty value. For example, an
     * empty ad_type with a res_id of "7" passes, while both keys missing or empty fail.
     */
    private boolean hasAdTypeOrResId(Map<String, String> server) {
        String adType = server.get("ad_type");
        String resId = server.get("res_id");
        return !TextUtils.isEmpty(adType) || !TextUtils.isEmpty(resId);
    }

    /**
     * Each unmet precondition ends the load with its own error code. The Activity check must come
     * first, because the ad's constructor casts the context to Activity. Server extras with
     * neither ad_type nor res_id end in NATIVE_ADAPTER_CONFIGURATION_ERROR without any network
     * request.
     */
    @Override
    protected void loadNativeAd(@NonNull Context context, @NonNull MoPubAdRenderer moPubAdRenderer,
                     @NonNull CustomEventNative.CustomEventNativeListener customEventNativeListener,
                     @NonNull Map<String, Object> localExtra,
                     @NonNull Map<String, String> serverExtra) {

        Preconditions.checkNotNull(customEventNativeListener);
        Preconditions.checkNotNull(context);

        if (!(context instanceof Activity)) {
            MoPubLog.d("Ks2sVastVideoNative Unable to get Activity.");
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_ACTIVITY);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            MoPubLog.d("Ks2sVastVideoNative failed! ROM version is unsupported.");
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSUPPORTED_ROM);
            return;
        }

        if (hasAdTypeOrResId(serverExtra)) {
            new Ks2sVastVideoNativeAd((Activity) context,
                    customEventNativeListener,
                    localExtra,
                    serverExtra).loadAd();
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Same source tag that the inner ad returns from getTypeName.
     */
    @Override
    public String getAdFrom() {
        return "s2s_vast_video";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static class Ks2sVastVideoNativeAd extends VideoNativeAd {

        /**
         * updateVideoState chooses one of these values from the player code and the flags, and
         * setVideoState acts only when the value changes (ENDED is the exception). CREATED is only
         * the initial value.
         */
        public enum VideoState {
            CREATED,
            LOADING,
            BUFFERING,
            PAUSED,
            PLAYING,
            PLAYING_MUTED,
            ENDED,
            FAILED_LOAD
        }

        @NonNull
        private final Context context;
        @NonNull
        private final CustomEventNative.CustomEventNativeListener listener;
        @NonNull
        private final Map<String, Object> localExtras;
        @NonNull
        private final Map<String, String> serverExtras;
        @NonNull
        private final VastManager vastManager;
        @NonNull
        private final VisibilityTracker visibilityTracker;
        /**
         * Key under which this ad's controller is registered in NativeVideoController; destroy
         * removes the entry with the same id.
         */
        private final long videoId;
        /**
         * Set only after a successful response. Until then handleClick returns early and the
         * prepare overloads skip the impression URL.
         */
        private AdInfo commonBean;
        private VastKs2sNoRepeatTracker noRepeatTracker;

        @Nullable
        private NativeVideoController videoController;
        @Nullable
        private MediaLayout mediaLayout;
        @Nullable
        VastVideoConfig vastVideoConfig;

        /**
         * hasError and hasEnded override the player code in updateVideoState. pausedByUser keeps
         * the video PAUSED while the player is ready. needsSeek makes the next resume seek to the
         * current position. muted picks PLAYING_MUTED over PLAYING.
         */
        private boolean hasError, hasEnded, pausedByUser, needsSeek, muted;
        /**
         * Reset to false in render and flipped only by the visibility listener, so the VAST
         * impression fires on each change from not visible to visible.
         */
        private volatile boolean impressionVisible;
        /**
         * needsPrepare makes the controller prepare once for each surface. hasPlayed and
         * resumeTrackPending pair the pause and resume trackers: a pause after playback reports
         * once and arms one resume report.
         */
        private boolean needsPrepare, hasPlayed = false, resumeTrackPending = false;

        /**
         * Last player code from onStateChanged. Starting at 1 means updateVideoState yields
         * LOADING until the controller reports another code.
         */
        private int playbackState;

        @NonNull
        private VideoState state;

        /**
         * Keeps impr_tracking_url to at most one request across both prepare overloads.
         */
        private boolean impressionTracked;

        @VisibleForTesting
        Ks2sVastVideoNativeAd(@NonNull final Activity activity,
                              @NonNull final CustomEventNative.CustomEventNativeListener customEventNativeListener,
                              @NonNull final Map<String, Object> localExtras,
                              @NonNull final Map<String, String> serverExtras) {

            // Only the application context is kept; the Activity itself goes only to the
            // VisibilityTracker.
            this.context = activity.getApplicationContext();
            this.listener = customEventNativeListener;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;

            this.videoId = Utils.generateUniqueId();
            // Playback starts muted and seeks on its first resume.
            this.needsSeek = true;
            this.state = VideoState.CREATED;
            this.needsPrepare = true;
            // 1: player idle
            this.playbackState = 1;
            this.muted = true;
            this.vastManager = VastManagerFactory.create(activity.getApplicationContext(), false);

            this.visibilityTracker = new VisibilityTracker(activity);
            visibilityTracker.setVisibilityTrackerListener(new VisibilityTracker.VisibilityTrackerListener() {
                @Override
                public void onVisibilityChanged(final List<View> visibleViews, final List<View> invisibleViews) {
                    // The impression fires only when at least one view is visible and it was not
                    // already marked visible. The matching invisible branch only clears the flag,
                    // so the next time the view appears the impression is sent again.
                    if (!visibleViews.isEmpty() && !impressionVisible) {
                        // Since we only track the video view, as soon as it becomes visible, assume the
                        // impression was visible.
                        if (vastVideoConfig != null) {
                            vastVideoConfig.handleImpression(context, 0);
                        }
                        impressionVisible = true;
                        updateVideoState();
                    } else if (!invisibleViews.isEmpty() && impressionVisible) {
                        impressionVisible = false;
                        updateVideoState();
                    }
                }
            });

            this.noRepeatTracker = new VastKs2sNoRepeatTracker();
        }

        /**
         * A failed network check ends the load at once with CONNECTION_ERROR. Otherwise this
         * object is handed to VastKs2sServer as the callback, which later receives
         * onVastVideoConfigurationResponse.
         */
        void loadAd() {
            CacheService.initialize(context.getApplicationContext());
            if (!DeviceUtils.isNetworkAvailable(context)) {
                listener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
                return;
            }

            MoPubLog.d("Ks2sVastVideoNative load Ad from server.");
            VastKs2sServer.prepareFromServerAsync(context, serverExtras, vastManager, this);
        }

        /**
         * A null bean fails with the parse error code, and a bean without a VAST config fails with
         * INVALID_VAST. The bean is then checked against the complaint shield, bound, and stored.
         * isCached reaches bindAdData, which ignores it.
         */
        @Override
        public void onVastVideoConfigurationResponse(final AdInfo commonBean,
                                                     final VastVideoConfig vastVideoConfig,
                                                     final boolean isCached) {

            if (commonBean == null || vastVideoConfig == null) {
                NativeErrorCode rpt = commonBean == null ? NativeErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR
                        : NativeErrorCode.INVALID_VAST;
                MoPubLog.d("Ks2sVastVideoNative load Ad failed, CommonBean is null or VastVideoConfig is null.");
                listener.onNativeAdFailed(rpt);
                return;
            }
            // 若该cid已被屏蔽，则放弃此广告。
            if (ComplaintShield.isShielded(commonBean.cid, "close_file_page")) {
                // The abandonment is reported with the local extras and the bean before the
                // listener hears of the failure.
                KsoAdReport.reportAdAbandon(AdAbandonModel.create(localExtras, commonBean));
                listener.onNativeAdFailed(NativeErrorCode.ERROR_KSO_S2S_ABANDON);
                return;
            }

            bindAdData(commonBean, isCached);

            // This list stays empty, so the controller gets no visibility tracking events from
            // this class.
            final ArrayList<NativeVideoController.VisibilityTrackingEvent> trackingEvents =
                    new ArrayList<NativeVideoController.VisibilityTrackingEvent>();

            this.commonBean = commonBean;
            this.vastVideoConfig = vastVideoConfig;
            // The bean's click URL is replaced with the VAST click-through URL, which is the one
            // the click action later uses.
            this.commonBean.click_url = this.vastVideoConfig.getClickThroughUrl();

            // The controller must exist before onNativeAdLoaded, because render and its listeners
            // dereference it without null checks.
            videoController = NativeVideoController.createForId(videoId, context, trackingEvents, this.vastVideoConfig);
            listener.onNativeAdLoaded(this);
            MoPubLog.d("Ks2sVastVideoNative prepare Ad OK. ");

        }

        /**
         * Does nothing until an ad is loaded. A playing video is paused as a user pause, so
         * updateVideoState keeps it paused and, because false is passed, pause trackers may fire.
         * Then it sends the bean's click tracking, refreshes click_url, tells the controller, runs
         * the ad action for the placement, notifies click listeners, sends VAST click trackers at
         * the current position cast to int, and records the click in the no-repeat tracker.
         */
        private void handleClick() {
            if (videoController == null || commonBean == null ||
                    noRepeatTracker == null) return;

            if (state == VideoState.PLAYING || state == VideoState.PLAYING_MUTED) {
                pausedByUser = true;
                setVideoState(VideoState.PAUSED, false);
            }

            TrackingUtil.tracking(commonBean.click_tracking_url, commonBean);

            if (vastVideoConfig != null) {
                commonBean.click_url = vastVideoConfig.getClickThroughUrl();
            }

            videoController.onAdClick();

            new AdActionInvoker.S2sDefaultBuilder()
                    .setAdSpace(KsoAdReport.getAdPlacement(localExtras))
                    .create(context)
                    .handle(context, commonBean);

            notifyAdClicked();

            TrackingRequest.makeVastTrackingHttpRequest(
                    vastVideoConfig.getClickTrackers(),
                    null,
                    (int) videoController.getCurrentPosition(),
                    vastVideoConfig.getNetworkMediaFileUrl(),
                    context
            );

            noRepeatTracker.stateVideoClick(localExtras,
                    commonBean.id,
                    commonBean.adfrom);
        }

        /**
         * Each render starts muted and unseen, so the first visibility after this fires the
         * impression.
         */
        @Override
        public void render(@NonNull final View noView, @NonNull final MediaLayout mediaLayout) {
            Preconditions.checkNotNull(mediaLayout);

            impressionVisible = false;
            muted = true;

            visibilityTracker.addView(noView, mediaLayout, 80, 100);

            this.mediaLayout = mediaLayout;
            // Placement-specific sizes for the play and mute controls. Only one placement can
            // match, and any other placement keeps the layout's defaults. The sizes are set before
            // initForVideo.
            if (TextUtils.equals(KsoAdReport.getAdPlacement(localExtras), "close_file_page")) {
                this.mediaLayout.setPlayButtonSizeDips(78, 88);
                this.mediaLayout.setPlayButtonPaddingDips(18, 20, 20, 28);

                this.mediaLayout.setMuteSizeDips(40, 40);
                this.mediaLayout.setMutePaddingDips(10, 14, 13, 10);
            }

            if (TextUtils.equals(KsoAdReport.getAdPlacement(localExtras), "bottomflow_ad")) {
                this.mediaLayout.setPlayButtonSizeDips(63, 68);
                this.mediaLayout.setPlayButtonPaddingDips(13, 10, 10, 18);

                this.mediaLayout.setMuteSizeDips(34, 34);
                this.mediaLayout.setMutePaddingDips(10, 8, 10, 0);
            }
            this.mediaLayout.initForVideo(false, KsoAdReport.getAdPlacement(localExtras));

            // The controller is bound to the texture only while a surface exists, and unbound
            // again when the surface is destroyed.
            this.mediaLayout.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture,
                                                      final int width, final int height) {
                    videoController.setListener(Ks2sVastVideoNativeAd.this);
                    videoController.setOnAudioFocusChangeListener(Ks2sVastVideoNativeAd.this);
                    videoController.setProgressListener(Ks2sVastVideoNativeAd.this);
                    videoController.setTextureView(Ks2sVastVideoNativeAd.this.mediaLayout.getTextureView());
                    Ks2sVastVideoNativeAd.this.mediaLayout.resetProgress();

                    // The video counts as ended if the player reported code 4 or less than 750
                    // remains. For example, a duration of 30000 at position 29400 leaves 600 and
                    // sets hasEnded. A duration of 0 or less skips the time test.
                    final long duration = videoController.getDuration();
                    final long position = videoController.getCurrentPosition();

                    // 4: playback ended
                    if (playbackState == 4 ||
                            (duration > 0 && (duration - position < 750))) {
                        hasEnded = true;
                    }

                    // Prepares once per surface; the destroyed callback sets needsPrepare again,
                    // so a new surface prepares again.
                    if (needsPrepare) {
                        needsPrepare = false;
                        videoController.prepare(Ks2sVastVideoNativeAd.this);
                    }

                    // Forces the next PLAYING or PLAYING_MUTED to seek to the current position,
                    // which lines the fresh surface up with the player.
                    needsSeek = true;

                    updateVideoState();
                }

                @Override
                public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture,
                                                        final int width, final int height) {
                }

                // Unbinds every listener and releases the controller, then marks the video PAUSED.
                // Returning true tells TextureView to release the SurfaceTexture itself.
                @Override
                public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
                    needsPrepare = true;

                    videoController.setListener(null);
                    videoController.setOnAudioFocusChangeListener(null);
                    videoController.setProgressListener(null);
                    videoController.clear();
                    videoController.release(Ks2sVastVideoNativeAd.this);

                    setVideoState(VideoState.PAUSED, false);

                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
                }
            });

            // Toggles playback. A playing video becomes a user pause. An ended video rewinds to 0
            // and clears hasEnded, which updateVideoState would otherwise keep turning into ENDED;
            // needsSeek is cleared so no second seek follows. Any other state seeks to the current
            // position and resumes. Both resume paths go straight to PLAYING_MUTED; a later
            // updateVideoState picks PLAYING if muted is false.
            this.mediaLayout.setPlayButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (state == VideoState.PLAYING || state == VideoState.PLAYING_MUTED) {
                        pausedByUser = true;
                        setVideoState(VideoState.PAUSED, false);
                    } else {
                        pausedByUser = false;

                        if (state == VideoState.ENDED) {
                            Ks2sVastVideoNativeAd.this.mediaLayout.resetProgress();
                            videoController.seekTo(0);
                            hasEnded = false;
                            needsSeek = false;
                            setVideoState(VideoState.PLAYING_MUTED, false);
                        } else {
                            videoController.seekTo(videoController.getCurrentPosition());
                            setVideoState(VideoState.PLAYING_MUTED, false);
                        }
                    }
                }
            });

            // Flipping muted only changes the state when the player reports ready (code 3) and the
            // user has not paused. The sound click is recorded either way.
            this.mediaLayout.setMuteControlClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    muted = !muted;
                    updateVideoState();

                    noRepeatTracker.stateSoundClick(localExtras,
                            commonBean.id,
                            commonBean.adfrom);
                }
            });

            // The overlay and the layout itself both route taps to the same click handling.
            this.mediaLayout.setOverlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });

            this.mediaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });

            // 5: controller cleared
            if (videoController.getPlaybackState() == 5) {
                // A controller in this state after clear() is prepared again, so the reused ad can
                // play.
                videoController.prepare(this);
            }

            // Moving from CREATED makes setVideoState act and stop playback. On a first render
            // hasPlayed is false, so no pause trackers fire.
            setVideoState(VideoState.PAUSED, false);
        }

        /**
         * Called by the controller, which gets this object as its progress listener when the
         * surface appears.
         */
        @Override
        public void updateProgress(int percentComplete) {
            mediaLayout.updateProgress(percentComplete);
        }

        /**
         * Tracks the impression once, then routes taps on each non-null clickable view to
         * handleClick. A null or empty list falls back to the superclass behaviour.
         */
        @Override
        public void prepare(final View noView, final List<View> clickableViews) {
            if (!impressionTracked && null != commonBean) {
                TrackingUtil.tracking(commonBean.impr_tracking_url, commonBean);
            }
            impressionTracked = true;

            if (null != clickableViews && clickableViews.size() > 0) {

                for (View view : clickableViews) {
                    if (view != null)
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleClick();
                            }
                        });
                }
            } else {
                super.prepare(noView, clickableViews);
            }
        }

        /**
         * Same once-only impression as the list overload; the single view becomes the click
         * target.
         */
        @Override
        public void prepare(@NonNull final View noView) {
            if (!impressionTracked && null != commonBean) {
                TrackingUtil.tracking(commonBean.impr_tracking_url, commonBean);
            }
            impressionTracked = true;

            Preconditions.checkNotNull(noView);
            noView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });
        }

        /**
         * Clears the controller and detaches the layout. The next render sees the cleared code and
         * prepares again.
         */
        @Override
        public void clear(@NonNull final View view) {
            Preconditions.checkNotNull(view);
            videoController.clear();
            releaseMediaLayout();
        }

        @Override
        public void destroy() {
            // PAUSED is set before the layout is released, because setVideoState does nothing once
            // mediaLayout is null. Destroying therefore also stops playback and fires any due
            // pause tracking.
            setVideoState(VideoState.PAUSED, false);
            releaseMediaLayout();

            // After the layout is detached, the controller is stopped, released and removed from
            // the registry under videoId. The visibility tracker is destroyed last.
            videoController.setPlayWhenReady(false);
            videoController.release(this);
            NativeVideoController.remove(videoId);

            visibilityTracker.destroy();
        }

        /**
         * Only the player code is kept; playWhenReady is not used here.
         */
        @Override
        public void onStateChanged(final boolean playWhenReady, final int playbackState) {
            this.playbackState = playbackState;
            updateVideoState();
        }

        @Override
        public void onAudioFocusChange(final int focusChange) {
            // Losing focus mutes and reapplies the state. Ducking lowers the volume to 0.3 without
            // a state change. Regaining focus restores full volume but leaves muted set, so sound
            // comes back only when the user unmutes.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    muted = true;
                    updateVideoState();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    videoController.setAudioVolume(0.3f);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    videoController.setAudioVolume(1.0f);
                    updateVideoState();
                    break;
                default:
            }
        }

        /**
         * hasError is never reset in this class, so every later updateVideoState yields
         * FAILED_LOAD.
         */
        @Override
        public void onError(final Exception e) {
            MoPubLog.w("Error playing back video.", e);
            hasError = true;
            updateVideoState();
        }

        /**
         * Refreshes the underlying video player's state to match the state of this video.
         * <ul>
         *     <li>{@link VideoState#FAILED_LOAD} indicates {@link #hasError} is true.</li>
         *     <li>{@link VideoState#LOADING} indicates that the video is not ready for playback.</li>
         *     <li>{@link VideoState#PAUSED} indicates that the user paused manually.</li>
         *     <li>{@link VideoState#PLAYING_MUTED} or {@link VideoState#PLAYING} indicates that
         *     the video is ready and a state is chosen based on whether the <b>video is muted</b>.</li>
         * </ul>
         */
        private void updateVideoState() {
            // Starting from the current state means an unlisted code, such as 5, leaves the state
            // unchanged. Precedence is error, then ended, then the player code. For example, code
            // 3 with pausedByUser false and muted true gives PLAYING_MUTED.
            VideoState newState = state;

            // Player states: 1 idle, 2 buffering, 3 ready, 4 ended.
            if (hasError) {
                newState = VideoState.FAILED_LOAD;
            } else if (hasEnded) {
                newState = VideoState.ENDED;
            } else if (playbackState == 1) {
                newState = VideoState.LOADING;
            } else if (playbackState == 2) {
                newState = VideoState.BUFFERING;
            } else if (playbackState == 4) {
                // hasEnded stays latched, so later codes such as 1 still yield ENDED until the
                // play button clears it.
                hasEnded = true;
                newState = VideoState.ENDED;
            } else if (playbackState == 3) {
                if (pausedByUser) {
                    newState = VideoState.PAUSED;
                } else {
                    newState = muted ? VideoState.PLAYING_MUTED : VideoState.PLAYING;
                }
            }

            setVideoState(newState, false);
        }

        /**
         * Returns the layout to image mode, detaches its listeners and stops visibility tracking.
         * Nulling mediaLayout makes later setVideoState calls do nothing.
         */
        private void releaseMediaLayout() {
            if (mediaLayout != null) {
                mediaLayout.setMode(MediaLayout.Mode.IMAGE);
                mediaLayout.setSurfaceTextureListener(null);
                mediaLayout.setPlayButtonClickListener(null);
                mediaLayout.setMuteControlClickListener(null);
                mediaLayout.setOnClickListener(null);
                visibilityTracker.removeView(mediaLayout);
                mediaLayout = null;
            }
        }

        /**
         * Resume trackers fire only when an earlier pause armed them and the previous state was
         * not already playing. For example, PLAYING to PAUSED sends the pause trackers and arms
         * the flag, then PAUSED to PLAYING_MUTED sends the resume trackers once. The pending seek
         * is also applied once here.
         */
        private void onPlaybackResumed(VideoState previousState) {
            if (resumeTrackPending && previousState != VideoState.PLAYING
                    && previousState != VideoState.PLAYING_MUTED) {
                TrackingRequest.makeVastTrackingHttpRequest(
                        vastVideoConfig.getResumeTrackers(),
                        null,
                        (int) videoController.getCurrentPosition(),
                        null,
                        context
                );

                resumeTrackPending = false;
            }

            hasPlayed = true;

            if (needsSeek) {
                needsSeek = false;
                videoController.seekTo(videoController.getCurrentPosition());
            }
        }

        /**
         * Does nothing until the config, the controller and the layout all exist. A repeated state
         * is ignored except ENDED, which reruns its completion steps each time.
         */
        void setVideoState(@NonNull final VideoState newState, final boolean pausedByCtaClick) {
            Preconditions.checkNotNull(newState);

            if (vastVideoConfig == null || videoController == null || mediaLayout == null) {
                return;
            }

            VideoState previousState = state;
            if (previousState == newState && newState != VideoState.ENDED) {
                // Don't do anything if the new state is redundant.
                return;
            }

            state = newState;

            switch (state) {
                case FAILED_LOAD:
                    vastVideoConfig.handleError(context, null, 0);
                    videoController.setAppAudioEnabled(false);
                    mediaLayout.setMode(MediaLayout.Mode.IMAGE);
                    break;

                case CREATED:
                case LOADING:

                    // playWhenReady lets playback begin as soon as the player is ready. A
                    // creativeview event is recorded on each entry.
                    videoController.setPlayWhenReady(true);
                    mediaLayout.setMode(MediaLayout.Mode.LOADING);
                    noRepeatTracker.adVastVideoState("creativeview",
                            localExtras,
                            commonBean.id,
                            commonBean.adfrom);
                    break;

                case BUFFERING:
                    videoController.setPlayWhenReady(true);
                    mediaLayout.setMode(MediaLayout.Mode.BUFFERING);
                    break;

                case PAUSED:

                    // A pause from a call-to-action click drops any pending resume report and
                    // skips both the audio disable and the pause trackers. Every call in this
                    // class passes false.
                    if (pausedByCtaClick) {
                        resumeTrackPending = false;
                    }

                    if (!pausedByCtaClick) {
                        videoController.setAppAudioEnabled(false);

                        // Pause trackers fire only if playback happened since the last pause or
                        // end. Clearing hasPlayed allows one pause report per stretch of play and
                        // arms the resume report.
                        if (hasPlayed) {
                            TrackingRequest.makeVastTrackingHttpRequest(
                                    vastVideoConfig.getPauseTrackers(),
                                    null,
                                    (int) videoController.getCurrentPosition(),
                                    null,
                                    context
                            );

                            hasPlayed = false;
                            resumeTrackPending = true;
                        }
                    }

                    videoController.setPlayWhenReady(false);
                    mediaLayout.setMode(MediaLayout.Mode.PAUSED);
                    break;

                case PLAYING:

                    // Both playing states run the resume bookkeeping first, then differ only in
                    // audio and mute icon. A start-play event is recorded on each entry.
                    onPlaybackResumed(previousState);

                    videoController.setPlayWhenReady(true);
                    videoController.setAudioEnabled(true);
                    videoController.setAppAudioEnabled(true);
                    mediaLayout.setMode(MediaLayout.Mode.PLAYING);
                    mediaLayout.setMuteState(MediaLayout.MuteState.UNMUTED);
                    noRepeatTracker.stateStartPlay(localExtras,
                            commonBean.id,
                            commonBean.adfrom);
                    break;

                case PLAYING_MUTED:

                    onPlaybackResumed(previousState);

                    videoController.setPlayWhenReady(true);
                    videoController.setAudioEnabled(false);
                    videoController.setAppAudioEnabled(false);
                    mediaLayout.setMode(MediaLayout.Mode.PLAYING);
                    mediaLayout.setMuteState(MediaLayout.MuteState.MUTED);

                    noRepeatTracker.stateStartPlay(localExtras,
                            commonBean.id,
                            commonBean.adfrom);
                    break;

                case ENDED:

                    // Shows the final frame if the controller kept one. Clearing hasPlayed and
                    // resumeTrackPending stops pause or resume reports after completion. The VAST
                    // completion is sent, the progress is set to 1000, and the play-complete event
                    // is recorded.
                    if (videoController.hasFinalFrame()) {
                        mediaLayout.setMainImageDrawable(videoController.getFinalFrame());
                    }

                    hasPlayed = false;
                    resumeTrackPending = false;

                    vastVideoConfig.handleComplete(context, 0);
                    videoController.setAppAudioEnabled(false);
                    mediaLayout.setMode(MediaLayout.Mode.FINISHED);

                    mediaLayout.updateProgress(1000);

                    noRepeatTracker.statePlayComplete(localExtras,
                            commonBean.id,
                            commonBean.adfrom);
                    break;

                default:
                    break;
            }
        }

        @Override
        public String getTypeName() {
            return "s2s_vast_video";
        }

        /**
         * Copies the bean's display fields into the base ad with an empty call to action, and
         * stores the whole bean as Gson JSON; if serialization throws, that value is left unset.
         * The main and icon image URLs that are not null are pre-cached, and both callbacks are
         * empty, so caching never changes the load result. The boolean argument is unused.
         */
        private void bindAdData(@NonNull final AdInfo commonBean, boolean ignored) {

            setTitle(commonBean.title);
            setText(commonBean.desc);
            setMainImageUrl(commonBean.background);
            setIconImageUrl(commonBean.icon);
            setVastVideo(commonBean.vast_video);
            setCallToAction("");
            setAdFrom(commonBean.adfrom);

            try {
                String adJson = new Gson().toJson(commonBean);
                setKsoS2sAd(adJson);
            } catch (Exception e) {
            }

            final List<String> imageUrls = new ArrayList<String>();

            if (getMainImageUrl() != null) imageUrls.add(getMainImageUrl());
            if (getIconImageUrl() != null) imageUrls.add(getIconImageUrl());

            NativeImageHelper.preCacheImages(context, imageUrls, new NativeImageHelper.ImageListener() {
                @Override
                public void onImagesCached() {

                }

                @Override
                public void onImagesFailedToCache(NativeErrorCode errorCode) {

                }
            });
        }
    }
}
