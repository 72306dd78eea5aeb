// Stand-in for the MoPub SDK's MediaLayout (the stock SDK is an ad service, not rebuilt): the
// view a video native ad plays in, a frame with its TextureView; it has no player controls, so it
// keeps no mode, mute state, progress or control listeners.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class MediaLayout extends FrameLayout {
    public enum Mode { IMAGE, LOADING, BUFFERING, PLAYING, PAUSED, FINISHED }

    public enum MuteState { MUTED, UNMUTED }

    private final TextureView textureView;

    public MediaLayout(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView);
    }

    public void initForVideo(boolean showControls, String placement) {
        textureView.setVisibility(View.VISIBLE);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        textureView.setSurfaceTextureListener(listener);
    }

    public void setMode(Mode mode) {
    }

    public void setMuteState(MuteState muteState) {
    }

    public void updateProgress(int progressTenthPercent) {
    }

    public void resetProgress() {
    }

    public void setMainImageDrawable(Drawable drawable) {
    }

    public void setPlayButtonClickListener(OnClickListener listener) {
    }

    public void setMuteControlClickListener(OnClickListener listener) {
    }

    public void setOverlayClickListener(OnClickListener listener) {
    }

    public void setPlayButtonSizeDips(int widthDips, int heightDips) {
    }

    public void setPlayButtonPaddingDips(int left, int top, int right, int bottom) {
    }

    public void setMuteSizeDips(int widthDips, int heightDips) {
    }

    public void setMutePaddingDips(int left, int top, int right, int bottom) {
    }
}
