/*
 * Builds a feature-guide dialog from values set before it is first shown. The setters only store
 * fields; onCreate reads them once to fill the layout, wire the two buttons and pick the media, so
 * values set later have no effect. showMedia picks one kind of media: flipping images, an asset
 * video, or an asset animation. The video's MediaPlayer lives in the player field. It is created
 * when the video surface is created, and released when the surface is destroyed, when preparing
 * fails, or when the dialog is dismissed.
 */
package cn.norvavio.pdf.share.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.guide.GuideDialogHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.IOException;

/**
 * A feature guide: a title, a message and one kind of media (images that flip, an asset video
 * over its placeholder image, or an asset animation), with a close button and an action button.
 * The listener gets the action with a callback that closes the dialog; without a listener the
 * action closes it.
 */
public class GuideDialog extends Dialog {
    private final String title;
    private String message;
    private GuideDialogHelper.GuideDialogListener callback;
    private int[] flipperImages;
    private String videoPath;
    /**
     * Drawable shown while the video is set up, until the player is prepared; read only when
     * videoPath is set.
     */
    private int videoPlaceholder;
    /**
     * Folder of images the animation refers to, passed to the animation view as it is; read only
     * when an animation is set.
     */
    private String imageAssetsFolder;
    private String animation;
    /**
     * Non-null only while a video surface exists and preparing has not thrown.
     */
    private MediaPlayer player;

    public GuideDialog(Context context, String title, String type) {
        super(context);
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallback(GuideDialogHelper.GuideDialogListener callback) {
        this.callback = callback;
    }

    public void setFlipperImages(@DrawableRes int... images) {
        this.flipperImages = images;
    }

    public void setVideo(String assetPath, @DrawableRes int placeholder) {
        this.videoPath = assetPath;
        this.videoPlaceholder = placeholder;
    }

    public void setImageAssetsFolder(String folder) {
        this.imageAssetsFolder = folder;
    }

    public void setAnimation(String assetName) {
        this.animation = assetName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_dialog_layout);
        TextView titleView = findViewById(R.id.guide_dialog_title);
        titleView.setText(title);
        // An empty or null title hides the title view instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.guide_dialog_message)).setText(message);
        // Close dismisses first, so the listener is told after the dialog and any video player are
        // gone.
        findViewById(R.id.guide_dialog_close).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCloseClick();
            }
        });
        findViewById(R.id.guide_dialog_action).setOnClickListener(v -> {
            if (callback != null) {
                // The listener gets dismiss as its close callback and decides when to call it;
                // until it does, the dialog stays open.
                callback.onAction(this::dismiss);
            } else {
                dismiss();
            }
        });
        showMedia();
    }

    private void showMedia() {
        // The branches exclude each other: images win over a video, and a video wins over an
        // animation, even when several are set.
        if (flipperImages != null && flipperImages.length > 0) {
            ViewFlipper flipper = findViewById(R.id.guide_dialog_flipper);
            flipper.setVisibility(View.VISIBLE);
            for (int image : flipperImages) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(image);
                flipper.addView(imageView);
            }
            // A single image is shown still; with two or more, each stays 2000 ms before the next
            // one.
            if (flipperImages.length > 1) {
                flipper.setFlipInterval(2000);
                flipper.startFlipping();
            }
        } else if (videoPath != null) {
            ImageView placeholder = findViewById(R.id.guide_dialog_placeholder);
            placeholder.setVisibility(View.VISIBLE);
            placeholder.setImageResource(videoPlaceholder);
            // The placeholder stays until the player is prepared, and stays for good if the asset
            // can't be opened.
            playVideo(placeholder);
        } else if (animation != null) {
            final LottieAnimationView animationView = findViewById(R.id.guide_dialog_animation);
            animationView.setVisibility(View.VISIBLE);
            animationView.setImageAssetsFolder(imageAssetsFolder);
            // If the animation fails to load, its view is hidden rather than left empty.
            animationView.setFailureListener(result -> animationView.setVisibility(View.GONE));
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.setAnimation(animation);
            animationView.playAnimation();
        }
    }

    /**
     * Plays the asset video over its placeholder; a missing asset leaves the placeholder.
     */
    private void playVideo(final ImageView placeholder) {
        try {
            // Opening and at once closing a descriptor only tests that the asset can be opened. On
            // failure the surface is never shown, so no player is made.
            getContext().getAssets().openFd(videoPath).close();
        } catch (IOException e) {
            return;
        }
        SurfaceView surface = findViewById(R.id.guide_dialog_video);
        surface.setVisibility(View.VISIBLE);
        // The player needs a surface to draw on, so it is created only in surfaceCreated, once the
        // surface exists.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    player = new MediaPlayer();
                    // The descriptor is closed right after setDataSource. The offset and length
                    // select the asset's bytes within the file the descriptor refers to.
                    try (AssetFileDescriptor video = getContext().getAssets().openFd(videoPath)) {
                        player.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
                    }
                    player.setDisplay(holder);
                    player.setLooping(true);
                    player.setOnPreparedListener(mp -> {
                        placeholder.setVisibility(View.GONE);
                        mp.start();
                    });
                    // Preparation runs in the background; the prepared listener then hides the
                    // placeholder and starts looping playback.
                    player.prepareAsync();
                } catch (IOException e) {
                    // On failure the player is released and the placeholder stays visible.
                    releasePlayer();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Without a surface the player can't draw, so it is released; if the surface is
                // created again, surfaceCreated makes a new player.
                releasePlayer();
            }
        });
    }

    private void releasePlayer() {
        // The null check lets dismiss and surfaceDestroyed both call this, in either order.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void dismiss() {
        // Releasing here as well ends playback with the dialog, whichever of this and
        // surfaceDestroyed runs first.
        releasePlayer();
        super.dismiss();
    }
}
