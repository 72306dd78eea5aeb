/*
 * Holds the nine views of the style 2 paywall and binds a BillingViewModel through
 * VariableLayoutBinding, using the base's setBound and getBound for the single variable. The two
 * plan buttons are BillingBuyButtonView widgets, and the carousel is a CarouselView.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.view.editor.config.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Binding of fragment_billing_style_2.xml, the style 2 paywall: the banner carousel, two plan
 * buttons (each carrying its plan as tag), the subscribe and close controls and the view model.
 */
public abstract class BillingStyle2Binding extends VariableLayoutBinding<BillingViewModel> {
    @NonNull
    public final CarouselView carouselView;
    @NonNull
    public final BillingBuyButtonView buyButton1;
    @NonNull
    public final BillingBuyButtonView buyButton2;
    @NonNull
    public final LinearLayout subscriptionLayout;
    @NonNull
    public final ImageView sweepLightView;
    @NonNull
    public final ImageView shakeView;
    @NonNull
    public final TextView closeView;
    @NonNull
    public final TextView privacyTextView;
    @NonNull
    public final TextView bottomTipView;

    protected BillingStyle2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                   CarouselView carouselView, BillingBuyButtonView buyButton1,
                                   BillingBuyButtonView buyButton2, LinearLayout subscriptionLayout,
                                   ImageView sweepLightView, ImageView shakeView, TextView closeView,
                                   TextView privacyTextView, TextView bottomTipView) {
        // BillingViewModel.class types the bound variable in the base; the views are assigned
        // after super returns.
        super(_bindingComponent, _root, _localFieldCount, BillingViewModel.class);
        this.carouselView = carouselView;
        this.buyButton1 = buyButton1;
        this.buyButton2 = buyButton2;
        this.subscriptionLayout = subscriptionLayout;
        this.sweepLightView = sweepLightView;
        this.shakeView = shakeView;
        this.closeView = closeView;
        this.privacyTextView = privacyTextView;
        this.bottomTipView = bottomTipView;
    }

    /**
     * Accepts null and hands the model to the base's setBound.
     */
    public void setModel(@Nullable BillingViewModel model) {
        setBound(model);
    }

    /**
     * Returns what the base holds, which can be null before setModel is called or after it is
     * called with null.
     */
    @Nullable
    public BillingViewModel getModel() {
        return getBound();
    }
}
