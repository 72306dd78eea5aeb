/*
 * Holds public, final references to an image-crop screen's views: the crop view, top and bottom
 * bars with cancel and done texts, and three mode entries (origin, BW and enhance), each a
 * RelativeLayout with an ImageView. A subclass finds the views and passes them through the
 * protected constructor. That constructor stores them and forwards the component, the root and the
 * observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.ImageCropView;

public abstract class ImageCropBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final FrameLayout bottomBarContainer;
    @NonNull
    public final TextView bottomBarDone;
    @NonNull
    public final ImageCropView cropView;
    @NonNull
    public final RelativeLayout editBwMode;
    @NonNull
    public final RelativeLayout editOriginMode;
    @NonNull
    public final ImageView ivBwMode;
    @NonNull
    public final ImageView ivEnhanceMode;
    @NonNull
    public final ImageView ivOriginMode;
    @NonNull
    public final LinearLayout llParent;
    @NonNull
    public final RelativeLayout rlEnhanceMode;
    @NonNull
    public final TextView topBarCancel;
    @NonNull
    public final TextView topBarDone;
    @NonNull
    public final FrameLayout topBarContainer;

    /**
     * Parameters are positional. The fourteen views include four TextViews, three RelativeLayouts
     * and three ImageViews, so swapped arguments of one type compile yet bind the wrong view.
     */
    protected ImageCropBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelButton, FrameLayout bottomBarContainer, TextView bottomBarDone, ImageCropView cropView, RelativeLayout editBwMode, RelativeLayout editOriginMode, ImageView ivBwMode, ImageView ivEnhanceMode, ImageView ivOriginMode, LinearLayout llParent, RelativeLayout rlEnhanceMode, TextView topBarCancel, TextView topBarDone, FrameLayout topBarContainer) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.bottomBarContainer = bottomBarContainer;
        this.bottomBarDone = bottomBarDone;
        this.cropView = cropView;
        this.editBwMode = editBwMode;
        this.editOriginMode = editOriginMode;
        this.ivBwMode = ivBwMode;
        this.ivEnhanceMode = ivEnhanceMode;
        this.ivOriginMode = ivOriginMode;
        this.llParent = llParent;
        this.rlEnhanceMode = rlEnhanceMode;
        this.topBarCancel = topBarCancel;
        this.topBarDone = topBarDone;
        this.topBarContainer = topBarContainer;
    }
}
