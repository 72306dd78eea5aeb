/*
 * Holds the views of the retain screen that code reaches by id: close button, rounded container,
 * video holder with its TextureView and placeholder image, two ViewFlippers, a Lottie view, a
 * countdown, price and buy texts and a shake view. Subclasses pass the views into the constructor
 * once, and every field is final, so the set of views never changes after construction.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of activity_new_retain_layout.xml: the views that the code reaches by id.
 */
public abstract class RetainBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.ImageView closeView;
    @NonNull
    public final cn.norvavio.pdf.pay.view.widget.RoundCornerFrameLayout roundContainer;
    @NonNull
    public final android.widget.FrameLayout videoPlayHolder;
    @NonNull
    public final android.view.TextureView videoTextureView;
    @NonNull
    public final android.widget.ImageView ivVideoPlaceHolder;
    @NonNull
    public final android.widget.ViewFlipper imageFlipper;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimView;
    @NonNull
    public final android.widget.ViewFlipper commentFlipper;
    @NonNull
    public final cn.norvavio.pdf.pay.view.widget.CountDownView cdTimeView;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvBuy;
    @NonNull
    public final android.widget.ImageView shakeView;

    protected RetainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView closeView,
            cn.norvavio.pdf.pay.view.widget.RoundCornerFrameLayout roundContainer,
            android.widget.FrameLayout videoPlayHolder,
            android.view.TextureView videoTextureView,
            android.widget.ImageView ivVideoPlaceHolder,
            android.widget.ViewFlipper imageFlipper,
            com.airbnb.lottie.LottieAnimationView lottieAnimView,
            android.widget.ViewFlipper commentFlipper,
            cn.norvavio.pdf.pay.view.widget.CountDownView cdTimeView,
            android.widget.TextView tvPrice,
            android.widget.TextView tvBuy,
            android.widget.ImageView shakeView) {
        // The super call must come first, so base setup is done before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeView = closeView;
        this.roundContainer = roundContainer;
        this.videoPlayHolder = videoPlayHolder;
        this.videoTextureView = videoTextureView;
        this.ivVideoPlaceHolder = ivVideoPlaceHolder;
        this.imageFlipper = imageFlipper;
        this.lottieAnimView = lottieAnimView;
        this.commentFlipper = commentFlipper;
        this.cdTimeView = cdTimeView;
        this.tvPrice = tvPrice;
        this.tvBuy = tvBuy;
        this.shakeView = shakeView;
    }
}
