/*
 * Holds public, final references to the camera screen's views: the texture surface, the mask
 * overlay, the capture animation view, a top bar with cancel and flash, and a bottom bar with
 * thumbnail, count, take-picture and done controls. A concrete subclass finds these views and
 * passes them through the protected constructor. That constructor stores each one and forwards the
 * component, the root and the observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.picture.ui.CameraMaskView;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class CameraBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout bottomBarContainer;
    @NonNull
    public final ImageView doneButton;
    @NonNull
    public final RoundImageView scanPicture;
    @NonNull
    public final ImageView takePicture;
    @NonNull
    public final FrameLayout thumbContainer;
    @NonNull
    public final TextView thumbNum;
    @NonNull
    public final CameraMaskView cameraMaskView;
    @NonNull
    public final AutoFitTextureView cameraTextureView;
    @NonNull
    public final FrameLayout topBarContainer;
    @NonNull
    public final ImageView topCancel;
    @NonNull
    public final ImageView topFlash;
    @NonNull
    public final ImageView captureAnimView;

    /**
     * Parameters are positional and must match the order in which the subclass passes its casts.
     * Swapping two views of the same type, such as two of the ImageViews, still compiles but binds
     * the wrong view.
     */
    protected CameraBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout bottomBarContainer, ImageView doneButton, RoundImageView scanPicture, ImageView takePicture, FrameLayout thumbContainer, TextView thumbNum, CameraMaskView cameraMaskView, AutoFitTextureView cameraTextureView, FrameLayout topBarContainer, ImageView topCancel, ImageView topFlash, ImageView captureAnimView) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBarContainer = bottomBarContainer;
        this.doneButton = doneButton;
        this.scanPicture = scanPicture;
        this.takePicture = takePicture;
        this.thumbContainer = thumbContainer;
        this.thumbNum = thumbNum;
        this.cameraMaskView = cameraMaskView;
        this.cameraTextureView = cameraTextureView;
        this.topBarContainer = topBarContainer;
        this.topCancel = topCancel;
        this.topFlash = topFlash;
        this.captureAnimView = captureAnimView;
    }
}
