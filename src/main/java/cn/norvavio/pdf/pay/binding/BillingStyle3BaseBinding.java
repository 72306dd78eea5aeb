/*
 * Unlike the style 2 binding, extends ViewDataBinding directly and keeps its view model in a
 * @Bindable protected field, leaving setViewModel abstract for the subclass. It holds thirteen
 * views: two style 3 plan buttons, the carousel, the close and subscribe controls, texts and a
 * spacer.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.view.editor.config.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;

/**
 * Binding of fragment_billing_style_3.xml, the style 3 paywall: the banner carousel, the two plan
 * buttons (each carrying its plan as tag), the subscribe and close controls, and the view model
 * that fills them.
 */
public abstract class BillingStyle3BaseBinding extends ViewDataBinding {
    @NonNull
    public final BillingStyle3BuyButtonView buyButton;
    @NonNull
    public final BillingStyle3BuyButtonView continueButton;
    @NonNull
    public final CarouselView carouselView;
    @NonNull
    public final LinearLayout shadowView;
    @NonNull
    public final FrameLayout closeButton;
    @NonNull
    public final ImageView shakeView;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout subscribeButton;
    @NonNull
    public final TextView tvBuyTitle;
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final TextView tvBottomTip;
    @NonNull
    public final Space vSpace;

    /**
     * Only the subclass's setViewModel can assign this field; getViewModel reads it.
     */
    @Bindable
    protected BillingViewModel mViewModel;

    /**
     * The views arrive in this fixed parameter order, so a subclass must pass them in the same
     * sequence.
     */
    protected BillingStyle3BaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       BillingStyle3BuyButtonView buyButton,
                                       BillingStyle3BuyButtonView continueButton,
                                       CarouselView carouselView, LinearLayout shadowView,
                                       FrameLayout closeButton, ImageView shakeView,
                                       ImageView bannerImage, LinearLayout llBottom,
                                       LinearLayout subscribeButton, TextView tvBuyTitle,
                                       TextView privacyText, TextView tvBottomTip, Space vSpace) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.continueButton = continueButton;
        this.carouselView = carouselView;
        this.shadowView = shadowView;
        this.closeButton = closeButton;
        this.shakeView = shakeView;
        this.bannerImage = bannerImage;
        this.llBottom = llBottom;
        this.subscribeButton = subscribeButton;
        this.tvBuyTitle = tvBuyTitle;
        this.privacyText = privacyText;
        this.tvBottomTip = tvBottomTip;
        this.vSpace = vSpace;
    }

    /**
     * Abstract: storing the model into mViewModel is left to the subclass.
     */
    public abstract void setViewModel(@Nullable BillingViewModel viewModel);

    /**
     * Returns null until the subclass has stored a model.
     */
    @Nullable
    public BillingViewModel getViewModel() {
        return mViewModel;
    }
}
