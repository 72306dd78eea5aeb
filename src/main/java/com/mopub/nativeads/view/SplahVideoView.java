package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The splash ad's video frame: plays the video file at the path it is given, with no controls,
 * over the first-frame background that its renderer sets.
 */
public class SplahVideoView extends FrameLayout {

    private String path;
    private VideoView videoView;

    public SplahVideoView(Context context) {
        super(context);
    }

    public SplahVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Does nothing until a path is set; the video view is made on the first play and reused.
     */
    public void playVideo() {
        if (path == null) {
            return;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        videoView.setVideoPath(path);
        videoView.start();
    }
}
